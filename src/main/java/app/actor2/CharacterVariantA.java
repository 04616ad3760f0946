/*
 * Customises a character actor. applyActionOverrides puts two emitters of fighter pairs into a new
 * GameContext, lets the superclass fill the parts array, then wraps chosen slots and swaps one
 * vehicle for a BoostForce. Slots 62 and 72 end up as FlagSerializer and slot 77 as FlagTracker.
 * Their flags gate performAction for those three actions, are cleared while the body is dynamic,
 * and are saved by encode and restored by encodeCursor in one fixed order. onLoaded turns loaded
 * content indices into sound sequences behind a ShotFilter overlay.
 */
package app.actor2;

import app.animation.AnimatedActor;
import app.animation.CyclicEmitter;
import app.anim.SoundSequence;
import app.behavior2.GameContext;
import app.buffer.BinaryBuffer;
import app.emoji.Engine;
import app.flags.FlagSerializer;
import app.flags.FlagTracker;
import app.gameplay.BaseState;
import app.gameplay.ModeState;
import app.geometry.Body;
import app.loader.ContentLoader;
import app.math.Cell;
import app.math.CellGrid;
import app.model.ModelPart;
import app.stage.fighter.PlayerFighter;
import app.stage.input.ActionHandler;
import app.stage.input.ShotFilter;
import app.stream.Cursor;
import app.stream.DataWriter;
import vehicle.control.BoostForce;
import vehicle.physics.Car;

/**
 * Character variant that installs its own emitters, wraps several parts and adds three saved
 * flags to the actor's encoded data.
 */
public final class CharacterVariantA extends CharacterActor {

	@Override
	public final void applyActionOverrides() {
		// Emitters must be in the context before the superclass call so that the parts it builds
		// can see them.
		GameContext g=new GameContext(this,6);
		// Both emitters share this content array; emitter 0 holds two fighters built with 0 and
		// emitter 1 two built with 1.
		int e[]=g.characterContent;
		AnimatedActor z[]=new AnimatedActor[2];
		AnimatedActor z2=new PlayerFighter(g,e,0);
		z[0]=z2;
		z2=new PlayerFighter(g,e,0);
		z[1]=z2;
		CyclicEmitter z3=new CyclicEmitter(z,false);
		CyclicEmitter[]rep=new CyclicEmitter[2];
		rep[0]=z3;
		z=new AnimatedActor[2];
		z2=new PlayerFighter(g,e,1);
		z[0]=z2;
		z2=new PlayerFighter(g,e,1);
		z[1]=z2;
		z3=new CyclicEmitter(z,false);
		rep[1]=z3;
		effectSet=g; g.components=rep;
		// Wrapping happens after the superclass call because it replaces the parts that the call
		// placed in the array.
		super.applyActionOverrides();
		// Slots 60 and 70 get mode 18, slots 63, 64, 73 and 74 get mode 19, and slot 78 gets mode
		// 20; the wrapper types chosen for 62, 72 and 77 are the ones cast in encode, encodeCursor
		// and performAction.
		BaseState f=parts[60];f=new ModeState(f,18);parts[60]=f;f=parts[70];f=new ModeState(f,18);parts[70]=f;
		BaseState d=parts[62];d=new FlagSerializer(d);parts[62]=d;d=parts[63];d=new ModeState(d,19);parts[63]=d;
		d=parts[64];d=new ModeState(d,19);parts[64]=d;d=parts[72];d=new FlagSerializer(d);parts[72]=d;
		d=parts[73];d=new ModeState(d,19);parts[73]=d;d=parts[74];d=new ModeState(d,19);parts[74]=d;
		// The tracker starts unflagged, so action 77 is not refused for its flag until something
		// sets it.
		d=parts[77];FlagTracker d7=new FlagTracker(d);d7.flagged=false;parts[77]=d7;d=parts[78];d=new ModeState(d,20);parts[78]=d;
		// Wrap the first vehicle of this part, keeping its settings
		CellGrid f2=visuals;Cell d2=f2.cells[44];ModelPart d3=(ModelPart)d2.parts[3];Car d4=d3.parts[0];Body b=d4.body;Car d5=new BoostForce(d4,b);d5.engine=d4.engine;d3.parts[0]=d5;
	}

	@Override
	public final Cursor encodeCursor(Cursor b) {
		// The superclass reads its own fields first, then the three booleans come in the order 77,
		// 62, 72, the same order encode writes them.
		super.encodeCursor(b);
		// These casts assume applyActionOverrides has already run; otherwise the slots hold
		// unwrapped parts.
		FlagTracker d=(FlagTracker)parts[77];
		// The cursor must really be a BinaryBuffer or this cast throws.
		d.flagged=((BinaryBuffer)b).readBoolean();
		FlagSerializer d3=(FlagSerializer)parts[62];
		d3.flagged=((BinaryBuffer)b).readBoolean();
		d3=(FlagSerializer)parts[72];
		d3.flagged=((BinaryBuffer)b).readBoolean();
		return b;
	}

	@Override
	public final void initActions() {
		ContentLoader f=Engine.loader;
		// The offset stays 0 unless flagI is set, and then it is entry 16 of OFFSETS_A if flagJ is
		// set, else entry 6.
		short g=0;
		if(flagI) {
			short[] e=OFFSETS_A;
			g=flagJ?e[16]:e[6];
		}
		f.load("Character Content",displayName,this,g,flagJ);
	}

	@Override
	public final int getMoveCategory() {
		int d=state;
		if(d==67)
			return 3;
		return super.getMoveCategory();
	}

	@Override
	public final void onLoaded(String k,int[]mp_) {
		super.onLoaded(k,mp_);
		// Only the "Character Content" load, matched ignoring case, builds the handler; other
		// loads get only the superclass handling.
		if(k.equalsIgnoreCase("Character Content")) {
        	int e[]=mp_;
        	// Sequences are added in line order, and some indices are reused, such as e[220] in
        	// the eleventh and twenty-third and e[206] and e[229] again in the last.
        	ActionHandler i=new ActionHandler(16);i.owner=this;
        	i.add(new SoundSequence(new int[] {e[189],e[190],e[191]},3));
        	i.add(new SoundSequence(new int[] {e[197],e[198],e[199],e[211],e[212]},true,false,true));
        	i.add(new SoundSequence(new int[] {e[200],e[201],e[202],e[213],e[214]},true,false,true));
        	i.add(new SoundSequence(new int[] {e[180],e[181],e[182]},true,false,true));
        	i.add(new SoundSequence(new int[] {e[215],e[216],e[217]},true,false,false));
        	i.add(new SoundSequence(new int[] {e[184],e[185]},true,false,false));
        	i.add(new SoundSequence(new int[] {e[203],e[204]},3));
        	i.add(new SoundSequence(new int[] {e[178],e[179]},false,false,true));
        	i.add(new SoundSequence(new int[] {e[176],e[177]},3));
        	i.add(new SoundSequence(new int[] {e[195],e[196]},3));
    		i.add(new SoundSequence(new int[] {e[220],e[221]},3));
    		i.add(new SoundSequence(new int[] {e[193],e[194]},3));
    		i.add(new SoundSequence(new int[] {e[218],e[219]},3));
    		i.add(new SoundSequence(new int[] {e[226],e[227]},3));
    		i.add(new SoundSequence(new int[] {e[192]},false,false,true));
    		i.add(new SoundSequence(new int[] {e[231],e[232],e[233]},3));
    		i.add(new SoundSequence(new int[] {e[172],e[173],e[174],e[175]},3));
    		i.add(new SoundSequence(new int[] {e[205],e[206],e[207]},3));
    		i.add(new SoundSequence(new int[] {e[208],e[209],e[210]},3));
    		i.add(new SoundSequence(new int[] {e[228],e[229],e[230]},3));
    		i.add(new SoundSequence(new int[] {e[186]},3));
    		i.add(new SoundSequence(new int[] {e[222],e[223],e[224],e[225]},3));
    		i.add(new SoundSequence(new int[] {e[183],e[220]},true,false,false));
    		i.add(new SoundSequence(new int[] {e[187],e[206],e[229]},3));
        	overlay=new ShotFilter(i);
        }
	}

	@Override
	public final boolean performAction(
			int e,boolean b,float f,float g,Body z,boolean b2,int t) {
		BaseState[] q=parts;
		// A refused action returns false without reaching the superclass; action 77 is also
		// refused whenever the body is dynamic or not touching.
		if(e==62&&((FlagSerializer)q[62]).flagged) {
			return false;
		}if(e==72&&((FlagSerializer)q[72]).flagged) {
			return false;
		}
		Body m=body;
		if(e==77&&(((FlagTracker)q[77]).flagged||m.dynamic||!m.touching)) {
			return false;
		}
		// This reset runs only after the checks pass, so a refused 62 returns first and leaves
		// every flag set until a later call gets this far.
		if(m.dynamic) {
			((FlagSerializer)q[62]).flagged=false;
			((FlagSerializer)q[72]).flagged=false;
			((FlagTracker)q[77]).flagged=false;
		}
		return super.performAction(e,b,f,g,z,b2,t);
	}

	@Override
	public final float getRunOffset() {
		int e=state;
		if(e==44) {
			return -1200;
		}return super.getRunOffset();
	}

	@Override
	public final DataWriter encode(DataWriter b) {
		// The three flags follow the superclass data, which is why encodeCursor reads them only
		// after its own superclass call.
		super.encode(b);
		BaseState[] k=parts;
		return b.writeBoolean(((FlagTracker)k[77]).flagged)
				.writeBoolean(((FlagSerializer)k[62]).flagged)
				.writeBoolean(((FlagSerializer)k[72]).flagged);
	}	

	public CharacterVariantA(CharacterTemplate cp) {
		super(cp);
	}
}
