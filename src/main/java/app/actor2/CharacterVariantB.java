/*
 * Customises a character actor by filling a new GameContext with four emitters before the
 * superclass builds its parts, then wrapping ten part slots in ModeState. Emitter 0 holds one
 * scaled FormationEnemy, emitter 1 two plain FormationEnemy instances, and emitters 2 and 3 two
 * ShapeGroup instances each. Before each action is handed to the superclass, performAction checks
 * the current state and visual cell index and, for air actions in chosen frame ranges, calls
 * updateComponent on emitter slot 3 with 0. onLoaded builds the sound-sequence overlay from the
 * loaded content indices.
 */
package app.actor2;

import app.animation.AnimatedActor;
import app.animation.CyclicEmitter;
import app.anim.SoundSequence;
import app.battle2.BattleScene;
import app.behavior2.GameContext;
import app.emoji.Engine;
import app.gameplay.BaseState;
import app.gameplay.ModeState;
import app.geometry.Body;
import app.level.FormationEnemy;
import app.loader.ContentLoader;
import app.math.CellGrid;
import app.shapes.ShapeGroup;
import app.stage.input.ActionHandler;
import app.stage.input.ShotFilter;

/**
 * Character variant with four emitters and mode wrappers on its action parts.
 */
public final class CharacterVariantB extends CharacterActor {

	@Override
	public final void applyActionOverrides() {
		GameContext g=new GameContext(this,7);
		int e[]=g.characterContent;
		// This enemy is scaled by 1.3, gets priority 0 and does not loop; its builder is created,
		// layer 83 added, and only then is the skin built.
		FormationEnemy z=new FormationEnemy(g,e,(float)224,24,0,0,false,BattleScene.frameTextureF,false,
				false,false,false,false,true,true,16);
		z.scaleX=1.3f;z.scaleY=1.3f;z.priority=0;
		z.looping=false;z.createBuilder();z.addActionLayer(83);z.buildSkin();
		AnimatedActor[] z2=new AnimatedActor[1];
		z2[0]=z;
		CyclicEmitter z3=new CyclicEmitter(z2,false);
		// Slot 3 of this array is the one performAction later updates through the context.
		CyclicEmitter[] rep=new CyclicEmitter[4];
		rep[0]=z3;
		// Slots 1 to 3 each get two actors from the short constructors, and the ShapeGroup
		// argument is 4 for slot 2 and 5 for slot 3.
		z2=new AnimatedActor[2];
		z=new FormationEnemy(g,e);z2[0]=z;
		z=new FormationEnemy(g,e);z2[1]=z;
		z3=new CyclicEmitter(z2,false);
		rep[1]=z3;
		z2=new AnimatedActor[2];
		ShapeGroup z4=new ShapeGroup(g,e,4);z2[0]=z4;
		z4=new ShapeGroup(g,e,4);z2[1]=z4;
		z3=new CyclicEmitter(z2,false);
		rep[2]=z3;
		z2=new AnimatedActor[2];
		z4=new ShapeGroup(g,e,5);z2[0]=z4;
		z4=new ShapeGroup(g,e,5);z2[1]=z4;
		z3=new CyclicEmitter(z2,false);
		rep[3]=z3;
		effectSet=g; g.components=rep;
		// The superclass call runs after the emitters are in place and before its parts are
		// wrapped below.
		super.applyActionOverrides();
		// Paired parts share a mode: 59 and 68 use 25, 62 and 71 use 22, 63 and 72 use 24, 64 and
		// 73 use 23.
		BaseState b=parts[59];b=new ModeState(b,25);parts[59]=b;b=parts[68];b=new ModeState(b,25);parts[68]=b;
		b=parts[62];b=new ModeState(b,22);parts[62]=b;b=parts[63];b=new ModeState(b,24);parts[63]=b;
		// Slots 65 and 77 have no partner and take modes 21 and 26.
		b=parts[64];b=new ModeState(b,23);parts[64]=b;b=parts[65];b=new ModeState(b,21);parts[65]=b;
		b=parts[71];b=new ModeState(b,22);parts[71]=b;b=parts[72];b=new ModeState(b,24);parts[72]=b;
		b=parts[73];b=new ModeState(b,23);parts[73]=b;b=parts[77];b=new ModeState(b,26);parts[77]=b;
	}

	@Override
	public final void initActions() {
		ContentLoader f=Engine.loader;
		// The offset stays 0 unless flagI is set, and then it is entry 17 of OFFSETS_A if flagJ is
		// set, else entry 7.
		short g=0;
		if(flagI) {
			short[] e=OFFSETS_A;
			g=flagJ?e[17]:e[7];
		}
		f.load("Character Content",displayName,this,g,flagJ);
	}

	@Override
	public final int getMoveCategory() {
		int d=state;
		// States 62 and 71 are also the pair wrapped with mode 22.
		if(d==62||d==71)
			return 1;
		return super.getMoveCategory();
	}

	@Override
	public final void onLoaded(String k,int[] mp_) {
		super.onLoaded(k,mp_);
		if(k.equalsIgnoreCase("Character Content")) {
        	int e[]=mp_;
        	ActionHandler i=new ActionHandler(16);i.owner=this;
        	// Several sequences are added twice with identical indices (second and third, fifth
        	// and sixth, tenth and eleventh, twelfth and thirteenth), so each copy takes its own
        	// position in the handler.
        	i.add(new SoundSequence(new int[] {e[265],e[266],e[267]},3));
        	i.add(new SoundSequence(new int[] {e[241],e[242],e[262],e[263],e[264]},true,false,true));
        	i.add(new SoundSequence(new int[] {e[241],e[242],e[262],e[263],e[264]},true,false,true));
        	i.add(new SoundSequence(new int[] {e[262],e[263],e[264]},true,false,true));
        	i.add(new SoundSequence(new int[] {e[268],e[269],e[270]},true,false,false));
        	i.add(new SoundSequence(new int[] {e[268],e[269],e[270]},true,false,false));
        	i.add(new SoundSequence(new int[] {e[249],e[250]},3));
        	i.add(new SoundSequence(new int[] {e[243],e[244],e[245],e[246]},false,false,true));
        	i.add(new SoundSequence(new int[] {e[281],e[282]},3));
        	i.add(new SoundSequence(new int[] {e[276],e[277],e[278],e[279]},3));
        	i.add(new SoundSequence(new int[] {e[276],e[277],e[278],e[279]},3));
        	i.add(new SoundSequence(new int[] {e[271],e[272],e[273]},3));
        	i.add(new SoundSequence(new int[] {e[271],e[272],e[273]},3));
        	i.add(new SoundSequence(new int[] {e[248]},3));
        	i.add(new SoundSequence(new int[] {e[247]},false,false,true));
        	i.add(new SoundSequence(new int[] {e[285],e[286]},3));
    		i.add(new SoundSequence(new int[] {e[252],e[254],e[255]},3));
    		i.add(new SoundSequence(new int[] {e[256],e[257],e[258]},3));
    		i.add(new SoundSequence(new int[] {e[259],e[260],e[261]},3));
    		i.add(new SoundSequence(new int[] {e[280],e[281],e[282]},3));
    		i.add(new SoundSequence(new int[] {e[283],e[284]},3));
    		i.add(new SoundSequence(new int[] {e[287],e[288]},3));
    		i.add(new SoundSequence(new int[] {e[251],e[278]},true,false,false));
    		i.add(new SoundSequence(new int[] {e[282],e[272],e[264]},3));
        	overlay=new ShotFilter(i);
        }
	}

	@Override
	public final boolean performAction(
			int e,boolean b,float f,float g,Body z,boolean b2,int t) {
		CellGrid m=visuals;
		// With no visuals, or a negative cell index, the effect check is skipped and only the
		// superclass runs.
		if(m!=null) {
			int cid=m.cellIndex;
			if(cid>=0) {
				// The frame index now comes from the current cell rather than from cellIndex.
				cid=m.current().index;
				int s=state;
				// For example, state 67 at cell 10 fires for an air action, state 67 at cell 30
				// does not, and state 42 fires at any cell.
				if(((s==67&&cid>=5&&cid<=24)||(s==74&&cid>=5&&cid<=19)||
						s==42||(s==41&&cid>=5)||(s==43&&cid<=4)||(s==75&&cid>=5&&cid<=15))&&
						isAirAction(e)) {
					// The update does not change the result; the superclass call still decides
					// what is returned.
					effectSet.updateComponent(3,0);
				}
			}
		}
		return super.performAction(e,b,f,g,z,b2,t);
	}

	public CharacterVariantB(CharacterTemplate cp) {
		super(cp);
	}
}
