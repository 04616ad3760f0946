/*
 * Animates a pair of sprites through AnimationState stages, but only while enabled. Stage 0 grows
 * them with a color taken from the progress, stage 1 draws them at a fixed scale with the second
 * sprite bobbing on an eased offset, stage 2 shrinks them with a color taken from the remaining
 * time, and stage 3 draws nothing. update2 advances the animation and calls begin(true) once stage
 * 0 or 2 has elapsed. toggle starts stage 0 from stage 3 or 2, and reset returns to stage 3.
 */
package app.menu3;

import app.animation2.AnimationState;
import app.core.listen.Updatable;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.particles.FloatRect;

public final class ToggleSwitch extends AnimationState implements Updatable {
    public float offsetX;
    public float offsetY;
    public FloatRect bounds;
    public boolean enabled;
    public final float trackLength=725.7778f;
    public final float trackOffset;
    public final int onFrame;
    public final int offFrame;

    /**
     * The flag picks both the track offset and the frame pair (106/104 or 107/105). trackOffset
     * must be assigned before setPosition, because setPosition builds bounds from it.
     */
    public ToggleSwitch(boolean b, float f, float f2, int[] iArr) {
        float f3;
        if(b)
            f3=124.88889f;
        else
            f3=380.44446f;
        this.trackOffset=f3;
        setPosition(f,f2);
        this.onFrame=iArr[b?106:107];
        this.offFrame=iArr[b?104:105];
        this.reset();
    }

    @Override public void update(float aa) {
        if(this.enabled) {
            switch(this.stage) {
                case 0:
                    Engine.renderer.drawRegionRotated(this.onFrame,(Engine.renderer.virtualWidth/2.0f)+this.offsetX,this.offsetY,this.trackLength,this.trackOffset,lerp(0.5f,1.0f,0.0f)*0.44444445f,0.0f,ColorUtil.toColor(getProgress(0.0f,0.0f)));
                    Engine.renderer.drawRegionRotated(this.offFrame,(Engine.renderer.virtualWidth/2.0f)+this.offsetX,this.offsetY,this.trackLength,this.trackOffset,lerp(0.5f,1.0f,0.0f)*0.44444445f,0.0f,ColorUtil.toColor(getProgress(0.0f,0.0f)));
                    return;
                case 1:
                    Engine.renderer.drawSpriteAlpha(this.onFrame,(Engine.renderer.virtualWidth/2.0f)+this.offsetX,this.offsetY,0.44444445f,1.0f,false);
                    Engine.renderer.drawSpriteAlpha(this.offFrame,(Engine.renderer.virtualWidth/2.0f)+this.offsetX,this.offsetY+easeInOutSineFrom(-1.0f,1.0f,1000.0f,0.0f),0.44444445f,1.0f,false);
                    return;
                case 2:
                    Engine.renderer.drawRegionRotated(this.onFrame,(Engine.renderer.virtualWidth/2.0f)+this.offsetX,this.offsetY,this.trackLength,this.trackOffset,lerpReverse(0.5f,1.0f,0.0f)*0.44444445f,0.0f,ColorUtil.toColor(getRemaining(0.0f,0.0f)));
                    Engine.renderer.drawRegionRotated(this.offFrame,(Engine.renderer.virtualWidth/2.0f)+this.offsetX,this.offsetY,this.trackLength,this.trackOffset,lerpReverse(0.5f,1.0f,0.0f)*0.44444445f,0.0f,ColorUtil.toColor(getRemaining(0.0f,0.0f)));
                    return;
            }
        }
    }
    @Override public void update2(float deltaMillis) {
        if(this.enabled) {
            super.update2(deltaMillis);
            if((this.stage==0||this.stage==2)&&hasElapsed(0.0f))
                begin(true);
        }
    }

    public boolean hitTest(float x,float y) {
        // Always false while disabled.
        return this.enabled&&this.bounds.contains(x,y);
    }

    public void reset() {
        reset(true);
        setStage(3,true);
    }

    public void setPosition(float f, float f2) {
        // Offsets are relative to the point 427, 110. bounds is a 56.89-unit square centered on
        // (trackLength, trackOffset) and does not depend on the arguments: for a true flag it
        // spans x 697.33 to 754.22 and y 96.44 to 153.33.
        this.offsetX=f-427.0f;
        this.offsetY=f2-110.0f;
        this.bounds=new FloatRect(this.trackLength-28.444445f,this.trackOffset-28.444445f,this.trackLength+28.444445f,this.trackOffset+28.444445f);
    }

    public void toggle() {
        // Passes true as the second argument only when starting from stage 3.
        if(this.enabled&&(this.stage==3 || this.stage==2))
            setStage(0,this.stage==3);
    }
}
