/*
 * Draws the key binding of one action inside a menu row, after the base widget has rendered
 * itself. mode8 picks the table: 0 reads KeyBindings.secondaryKeys and passes 1 to findKeyCode,
 * and 1 reads primaryKeys and passes 2. The row index comes from the inherited mode field, and a
 * slot value of -1 means unbound. With both slots bound, slot 1's icon sits at the anchor and slot
 * 0's icon is placed to the left of an "or" label; with neither bound, "Not Mapped" is shown
 * instead. Icon codes depend on the input sub-state for ScreenManager.priorScreenId.
 */
package app.menu3;

import app.data3.KeyBindings;
import app.data3.ScreenManager;
import app.emoji.Engine;
import app.gfx.ColorUtil;
import app.math.Vec2;
import app.sprite3.Widget;

public final class KeyMappingButton extends Widget {
    /**
     * Selects the binding table: 0 for secondaryKeys and 1 for primaryKeys; any other value draws
     * nothing beyond the base widget. KeyMappingMenu copies its variant here.
     */
    public int mode8;

    @Override public void render(float x, float y, float opacity) {
        super.render(x,y,opacity);
        float f2=this.scale;
        Vec2 size2=this.size;
        Vec2 offset2=this.offset;
        int locX=0;
        int currentType;
        // Anchor for the rightmost icon: 10 units left of the row's horizontal center and 3.5 past
        // its vertical center. For x=0, no offset and width 582.67, fX is 281.33.
        float fX= (x+offset2.x)+(size2.x /2.0f)-10.0f;
        float fY= y+offset2.y+(size2.y /2.0f)+3.5f;

        switch(this.mode8) {
            case 0:
                // Entered when at least one slot holds a key; otherwise control falls through to
                // the "Not Mapped" text below.
                if(KeyBindings.secondaryKeys[0][this.mode] != -1 || KeyBindings.secondaryKeys[1][this.mode] != -1) {
                    if (KeyBindings.secondaryKeys[0][this.mode] != -1 && KeyBindings.secondaryKeys[1][this.mode] != -1) {
                        currentType=Engine.input.getSubState(ScreenManager.priorScreenId);

                        // Slot 1 is looked up and drawn first, centered on the anchor at scale
                        // 0.45, and "or" is drawn to its left.
                        int iX1=KeyBindings.findKeyCode(1,currentType,(KeyBindings.secondaryKeys[1][this.mode]));
                        Engine.renderer.drawIcon(iX1,fX-Engine.renderer.getIconWidth(iX1)*0.45f/2.0f,fY-Engine.renderer.getIconHeight(iX1)*0.45f/2.0f,0.45f,opacity*f2);
                        Engine.renderer.drawTextLayout("or",(fX-Engine.renderer.getIconWidth(iX1)*0.45f/2.0f-Engine.renderer.getIconWidth(iX1)*0.45f/2.0f)-10.0f- Engine.renderer.measureMaxLineWidth("or",0.5f),(y+offset2.y)+(size2.y /2.0f)-8.0f-Engine.renderer.getTextHeight("or",0.5f)/2.0f,0.5f,ColorUtil.fromFloats(opacity*f2,1.0f,1.0f,1.0f),2,false,0);
                        currentType=Engine.input.getSubState(ScreenManager.priorScreenId);

                        locX = KeyBindings.findKeyCode(1, currentType, (KeyBindings.secondaryKeys[0][this.mode]));

                        // Moves the anchor left by one full scaled slot-1 icon width, a 10-unit
                        // gap, the "or" width and another 10, so slot 0's icon drawn below is
                        // centered there. Example: an icon width of 100 (45 once scaled) and an
                        // "or" width of 20 move 281.33 to 196.33. The shift uses slot 1's icon
                        // width, not slot 0's.
                        fX=((((fX)-(Engine.renderer.getIconWidth(iX1)*0.45f/2.0f))-(Engine.renderer.getIconWidth(iX1)*0.45f/2.0f))-10.0f)-Engine.renderer.measureMaxLineWidth("or",0.5f)-10.0f;
                    } else if (KeyBindings.secondaryKeys[0][this.mode] != -1) {
                        currentType= Engine.input.getSubState(ScreenManager.priorScreenId);

                        locX = KeyBindings.findKeyCode(1, currentType, (KeyBindings.secondaryKeys[0][this.mode]));
                    } else {
                        // only the second slot is mapped: nothing is drawn
                        break;
                    }
                    // Shared by both bound cases: centers locX on the current anchor at scale
                    // 0.45, with alpha equal to scale times opacity.
                    Engine.renderer.drawIcon(locX, fX-Engine.renderer.getIconWidth(locX)* 0.45f / 2.0f,fY-Engine.renderer.getIconHeight(locX)* 0.45f / 2.0f,0.45f,f2* opacity);
                    break;
                }
                // Both slots are -1 here, so locX is still 0. The x position is the row center
                // minus 10 minus the measured text width at scale 0.5.
                Engine.renderer.drawTextLayout("Not Mapped",(x+offset2.x)+(size2.x /2.0f)-10.0f- Engine.renderer.measureMaxLineWidth("Not Mapped",0.5f),(y+offset2.y)+(size2.y /2.0f)-8.0f-Engine.renderer.getTextHeight("Not Mapped",0.5f)/2.0f,0.5f,ColorUtil.fromFloats(f2* opacity,1.0f,1.0f,1.0f),10,false,locX);
                break;
            // Same layout as case 0, but reads primaryKeys and passes 2 as findKeyCode's first
            // argument.
            case 1:
                if(KeyBindings.primaryKeys[0][this.mode] != -1 || KeyBindings.primaryKeys[1][this.mode] != -1) {
                    if (KeyBindings.primaryKeys[0][this.mode] != -1 && KeyBindings.primaryKeys[1][this.mode] != -1) {
                        currentType=Engine.input.getSubState(ScreenManager.priorScreenId);

                        int iX2=KeyBindings.findKeyCode(2,currentType,(KeyBindings.primaryKeys[1][this.mode]));
                        Engine.renderer.drawIcon(iX2,fX-Engine.renderer.getIconWidth(iX2)*0.45f/2.0f,fY-Engine.renderer.getIconHeight(iX2)*0.45f/2.0f,0.45f,opacity*f2);
                        Engine.renderer.drawTextLayout("or",(fX-Engine.renderer.getIconWidth(iX2)*0.45f/2.0f-Engine.renderer.getIconWidth(iX2)*0.45f/2.0f)-10.0f- Engine.renderer.measureMaxLineWidth("or",0.5f),(y+offset2.y)+(size2.y /2.0f)-8.0f-Engine.renderer.getTextHeight("or",0.5f)/2.0f,0.5f,ColorUtil.fromFloats(opacity*f2,1.0f,1.0f,1.0f),2,false,0);
                        currentType=Engine.input.getSubState(ScreenManager.priorScreenId);

                        locX = KeyBindings.findKeyCode(2, currentType, (KeyBindings.primaryKeys[0][this.mode]));

                        fX=((((fX)-(Engine.renderer.getIconWidth(iX2)*0.45f/2.0f))-(Engine.renderer.getIconWidth(iX2)*0.45f/2.0f))-10.0f)-Engine.renderer.measureMaxLineWidth("or",0.5f)-10.0f;
                    } else if (KeyBindings.primaryKeys[0][this.mode] != -1) {
                        currentType= Engine.input.getSubState(ScreenManager.priorScreenId);

                        locX = KeyBindings.findKeyCode(2, currentType, (KeyBindings.primaryKeys[0][this.mode]));
                    } else {
                        // only the second slot is mapped: nothing is drawn
                        break;
                    }
                    Engine.renderer.drawIcon(locX, fX-Engine.renderer.getIconWidth(locX)* 0.45f / 2.0f,fY-Engine.renderer.getIconHeight(locX)* 0.45f / 2.0f,0.45f,f2* opacity);
                    break;
                }
                Engine.renderer.drawTextLayout("Not Mapped",(x+offset2.x)+(size2.x /2.0f)-10.0f- Engine.renderer.measureMaxLineWidth("Not Mapped",0.5f),(y+offset2.y)+(size2.y /2.0f)-8.0f-Engine.renderer.getTextHeight("Not Mapped",0.5f)/2.0f,0.5f,ColorUtil.fromFloats(f2* opacity,1.0f,1.0f,1.0f),10,false,locX);
                break;
        }
    }

    /**
     * Passes all arguments to Widget unchanged; KeyMappingMenu.addEntry supplies the frames, the
     * position, a 582.67 by 62 size, the action index and true.
     */
    public KeyMappingButton(int i,int i2,float f,float f2,float f3,float f4,int i4, boolean z) {
        super(i,i2,f,f2,f3,f4,i4,z);
    }
}
