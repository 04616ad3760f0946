/*
 * Customises a character actor with four emitters: a Runner, a FormationEnemy, a Spawner holding
 * nine Hero children, and a second FormationEnemy that is removed from its texture group and
 * advanced by update itself only in states 50 and 51. After the superclass builds the parts, slots
 * are wrapped in TimedState, ModeWrapper, ToggleWrapper and ModeState, and vehicles in cells 44
 * and 46 become BoostForce. performAction stamps lastCastTick when action 40 starts outside states
 * 68 and 75, and canCancelInto allows 67 or 74 within six frames of that stamp. The toggle flags
 * on slots 67 and 74 block those actions and are cleared while the body is dynamic. encode writes
 * the tick then both flags, and encodeCursor reads them in that order.
 */
package app.actor2;

import app.animation.AnimatedActor;
import app.animation.CyclicEmitter;
import app.anim.SoundSequence;
import app.animation2.SeededRandom;
import app.battle2.BattleScene;
import app.behavior2.GameContext;
import app.emoji.Engine;
import app.gameplay.BaseState;
import app.gameplay.ModeState;
import app.geometry.Body;
import app.level.FormationEnemy;
import app.loader.ContentLoader;
import app.math.Cell;
import app.math.CellGrid;
import app.math.EffectGroup;
import app.model.ModelPart;
import app.scene3.Hero;
import app.scene3.Runner;
import app.scene3.Spawner;
import app.stage.input.ActionHandler;
import app.stage.input.ShotFilter;
import app.stage.timing.TimedState;
import app.stream.Cursor;
import app.stream.DataWriter;
import app.buffer.BinaryBuffer;
import scene.effects.ModeWrapper;
import scene.effects.ToggleWrapper;
import vehicle.control.BoostForce;
import vehicle.physics.Car;

/**
 * Character variant with a spawner of nine heroes, cancel toggles on parts 67 and 74, and a cast
 * tick saved with the actor.
 */
public final class CharacterVariantC extends CharacterActor {

	@Override
	public final void applyActionOverrides() {
		GameContext g=new GameContext(this,8);
		int e[]=g.characterContent;
		// Emitter 0 holds this single Runner, given priority 0 and action layer 83 before its skin
		// is built.
		AnimatedActor z=new Runner(g,e,(float)100,100,200,500,false,BattleScene.frameTextureB,true,
				true,false,false,false,true,true);
		z.priority=0;z.createBuilder();z.addActionLayer(83);z.buildSkin();
		AnimatedActor[] z2=new AnimatedActor[1];
		z2[0]=z;
		CyclicEmitter z3=new CyclicEmitter(z2,false);
		CyclicEmitter[] rep=new CyclicEmitter[4];
		rep[0]=z3;
		int e2=BattleScene.frameTextureF;
		// Emitter 1 holds this enemy on the frameTextureF texture with action layer 82.
		z=new FormationEnemy(g,e,0,28,0,0,false,e2,false,
				false,false,17);
		z.createBuilder();z.addActionLayer(82);z.buildSkin();
		z2=new AnimatedActor[1];
		z2[0]=z;
		z3=new CyclicEmitter(z2,false);
		rep[1]=z3;
		// The spawner keeps the nine-element array the loop fills; z2 is only reassigned
		// afterwards, so the spawner is not affected.
		Spawner z6=new Spawner(g,e);z6.rng=new SeededRandom();z6.phase=0;z6.count=0;z6.children=z2=new AnimatedActor[9];
		for(int m=0;m<9;++m) {
			Hero z5=new Hero(g,e);
			z2[m]=z5;}
		z2=new AnimatedActor[1];
		z2[0]=z6;
		z3=new CyclicEmitter(z2,false);
		rep[2]=z3;
		z=new FormationEnemy(g,e,1,42,0,0,false,BattleScene.frameTextureB,false,
				false,true,18);
		// Take the new enemy out of its texture group again
		EffectGroup z4=(EffectGroup)game.stage4.effectGroups.get(BattleScene.frameTextureB);
		// The lookup goes through game.stage4, so game must already be set when this method runs,
		// and the group found must be an EffectGroup.
		z4.children.remove(z);
		z.scaleX=1.3f;z.scaleY=1.3f;
		// This enemy gets two action layers, 88 and 89, both added before buildSkin.
		z.createBuilder();z.addActionLayer(88);z.addActionLayer(89);z.buildSkin();
		z2=new AnimatedActor[1];
		z2[0]=z;
		z3=new CyclicEmitter(z2,false);
		rep[3]=z3;
		effectSet=g; g.components=rep;
		super.applyActionOverrides();
		// Slots 64 and 71 become TimedState with 1, and slots 65 and 72 ModeWrapper with 0.
		BaseState f=parts[64];f=new TimedState(f,1);parts[64]=f;f=parts[65];f=new ModeWrapper(f,0);parts[65]=f;
		// The extra commands move from 63 to the new timed state at 64 and are cleared on 63, so
		// only 64 keeps them; 70 and 71 do the same.
		parts[64].data=parts[63].data;parts[63].data=null;
		// Slots 67 and 74 must stay ToggleWrapper, because encode, encodeCursor and performAction
		// cast them to that type.
		f=parts[67];f=new ToggleWrapper(f);parts[67]=f;
		f=parts[71];f=new TimedState(f,1);parts[71]=f;f=parts[72];f=new ModeWrapper(f,0);parts[72]=f;
		parts[71].data=parts[70].data;parts[70].data=null;
		f=parts[74];f=new ToggleWrapper(f);parts[74]=f;
		// Slots 77, 78 and 80 take modes 28, 27 and 29.
		f=parts[77];f=new ModeState(f,28);parts[77]=f;		
		f=parts[78];f=new ModeState(f,27);parts[78]=f;
		f=parts[80];f=new ModeState(f,29);parts[80]=f;
		// Wrap the first vehicle of these parts, keeping their settings
		CellGrid f2=visuals;Cell d2=f2.cells[44];ModelPart d3=(ModelPart)d2.parts[2];Car d4=d3.parts[0];Body b=d4.body;Car d5=new BoostForce(d4,b);d5.engine=d4.engine;d3.parts[0]=d5;
		// Cell 46 wraps the vehicle of its part 1, while cell 44 used part 2.
		d2=f2.cells[46];d3=(ModelPart)d2.parts[1];d4=d3.parts[0];b=d4.body;d5=new BoostForce(d4,b);d5.engine=d4.engine;d3.parts[0]=d5;
	}

	@Override
	public final Cursor encodeCursor(Cursor b) {
		super.encodeCursor(b);
		// The read order is the tick, then slot 67, then slot 74, matching encode.
		lastCastTick=((BinaryBuffer)b).readInt();
		BaseState[] k=parts;
		((ToggleWrapper)k[67]).requiresCancel=((BinaryBuffer)b).readBoolean();
		((ToggleWrapper)k[74]).requiresCancel=((BinaryBuffer)b).readBoolean();
		return b;
	}

	@Override
	public final void initActions() {
		ContentLoader f=Engine.loader;
		short g=0;
		if(flagI) {
			short[] e=OFFSETS_A;
			// The offset stays 0 unless flagI is set, and then it is entry 14 of OFFSETS_A if
			// flagJ is set, else entry 4.
			g=flagJ?e[14]:e[4];
		}
		f.load("Character Content",displayName,this,g,flagJ);
	}

	@Override
	public final int getMoveCategory() {
		int d=state;
		if(d==62)
			return 3;
		return super.getMoveCategory();
	}

	@Override
	public final void onLoaded(String k,int[] mp_) {
		super.onLoaded(k,mp_);
		if(k.equalsIgnoreCase("Character Content")) {
        	int e[]=mp_;
        	ActionHandler i=new ActionHandler(16);i.owner=this;
        	// Index e[258] appears in the fifth sequence and again in the last two.
        	i.add(new SoundSequence(new int[] {e[232],e[233],e[234]},3));
        	i.add(new SoundSequence(new int[] {e[246],e[247],e[248],e[254],e[255]},true,false,true));
        	i.add(new SoundSequence(new int[] {e[249],e[250],e[251],e[256],e[257]},true,false,true));
        	i.add(new SoundSequence(new int[] {e[226],e[227],e[228]},true,false,true));
        	i.add(new SoundSequence(new int[] {e[258],e[259],e[260]},true,false,false));
        	i.add(new SoundSequence(new int[] {e[229],e[230],e[231]},true,false,false));
        	i.add(new SoundSequence(new int[] {e[252],e[253]},3));
        	i.add(new SoundSequence(new int[] {e[224],e[225]},false,false,true));
        	i.add(new SoundSequence(new int[] {e[222],e[223]},3));
        	i.add(new SoundSequence(new int[] {e[239],e[240],e[241]},3));
        	i.add(new SoundSequence(new int[] {e[264],e[265],e[266]},3));
        	i.add(new SoundSequence(new int[] {e[236],e[237],e[238]},3));
        	i.add(new SoundSequence(new int[] {e[261],e[262],e[263]},3));
        	i.add(new SoundSequence(new int[] {e[278],e[279]},3));
        	i.add(new SoundSequence(new int[] {e[235]},false,false,true));
        	i.add(new SoundSequence(new int[] {e[286],e[287],e[288]},3));
    		i.add(new SoundSequence(new int[] {e[219],e[220],e[221]},3));
    		i.add(new SoundSequence(new int[] {e[242],e[243],e[244],e[245]},true,false,true));
    		i.add(new SoundSequence(new int[] {e[270],e[271],e[272],e[273],e[274],e[275],e[277]},3));
    		i.add(new SoundSequence(new int[] {e[280],e[281],e[282]},3));
    		i.add(new SoundSequence(new int[] {e[283],e[284],e[285]},3));
    		i.add(new SoundSequence(new int[] {e[267],e[268],e[269]},3));
    		i.add(new SoundSequence(new int[] {e[258]},true,false,false));
    		i.add(new SoundSequence(new int[] {e[258],e[238]},3));
        	overlay=new ShotFilter(i);
        }
	}

	/**
	 * Holds the frameCounter value from the last counted cast; it is 0 until action 40 stamps it
	 * or encodeCursor restores it.
	 */
	public int lastCastTick;

	@Override
	public final void update(float v) {
		int e=state;
		// Emitter 3 is only advanced in parts 50 and 51, since its enemy was taken out of the
		// scene group.
		if(e==51||e==50) {
			effectSet.components[3].update(v);
		}
		// The emitter advances before the superclass update in those two states.
		super.update(v);
	}

	@Override
	public final boolean performAction(
			int e,boolean b,float f,float g,Body z,boolean b2,int t) {
		BaseState[] q=parts;
		if(e==67&&((ToggleWrapper)q[67]).requiresCancel) {
			return false;
		}if(e==74&&((ToggleWrapper)q[74]).requiresCancel) {
			return false;
		}
		// The stamp is taken before the superclass call, so it is recorded even if that call then
		// refuses the action.
		if(e==40) {
			int f3=state;
			if(f3!=68&&f3!=75)
				lastCastTick=game.frameCounter;
		}
		Body m=body;
		// Refused calls for 67 or 74 return before this reset, so their flag stays set for that
		// call.
		if(m.dynamic) {
			((ToggleWrapper)q[67]).requiresCancel=false;
			((ToggleWrapper)q[74]).requiresCancel=false;
		}
		return super.performAction(e,b,f,g,z,b2,t);
	}

	@Override
	public final boolean canCancelInto(int e) {
		// For example, a cast stamped at frame 100 allows the cancel at frame 105 (difference 5)
		// but not at frame 106; every other action returns false without asking the superclass.
		if(e==67||e==74) {
			Body b=body;
			if(b.dynamic&&!isIdle()&&!state_detectSurface()&&
					game.frameCounter-lastCastTick<6)
				return true;
		}return false;
	}

	@Override
	public final float getRunOffset() {
		int e=state;
		if(e==44||e==46) {
			return -1200;
		}return super.getRunOffset();
	}

	@Override
	public final DataWriter encode(DataWriter b) {
		super.encode(b);
		// The tick comes before both flags and is read back with readInt, so it must stay a
		// four-byte int.
		b=b.write(lastCastTick);
		BaseState[] k=parts;
		return b.writeBoolean(((ToggleWrapper)k[67]).requiresCancel)
				.writeBoolean(((ToggleWrapper)k[74]).requiresCancel);
		
	}

	public CharacterVariantC(CharacterTemplate cp) {
		super(cp);
	}
}
