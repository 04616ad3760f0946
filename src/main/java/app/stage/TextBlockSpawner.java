/*
 * Builds a HudScreen from this spawner's font, entries, labels and rows, then sizes it from
 * measured text. Each label becomes a StringBuffer hint paired with its width and height at text
 * scale 0.4. Every entry gets the screen as its listener.
 */
package app.stage;

import app.battle2.BattleScene;
import app.emoji.Engine;
import app.math.Vec2;
import java.util.ArrayList;
import java.util.Iterator;
import objectives.Objective;

public final class TextBlockSpawner extends TimelineBuilder
{

    public BattleScene font;
    public ArrayList entries;
    public String[] labels;
    public String[][] rows;

    public final HudScreen createTextBlock() {
        HudScreen p = new HudScreen(this);
        p.selectedSlot = null;
        p.flipped = false;
        // scrollOffset and panelHeight start at zero and are filled in below; an empty entries
        // list leaves scrollOffset at 0.
        p.scrollOffset = 0.0f;
        p.panelHeight = 0.0f;
        p.state = font;
        p.items = entries;

        // With labels null, hints and glyphSizes are not set here.
        if(labels != null) {
            p.hints = new StringBuffer[labels.length];
            p.glyphSizes = new Vec2[labels.length];

            for(int i = 0; i < p.hints.length; i++) {
                p.hints[i] = new StringBuffer(labels[i]);
                p.glyphSizes[i] = new Vec2(Engine.renderer.measureTextWidth(0.4f, p.hints[i].toString())
                , Engine.renderer.getTextHeight(p.hints[i], 0.4f));
            }
        }

        p.tips = this.rows;

        // Each entry reports to this block; track the widest entry name.
        Iterator iter = p.items.iterator();
        while(iter.hasNext()) {
            // entries must not be null and every element must be an Objective, or this cast fails.
            Objective cmd = (Objective) iter.next();
            cmd.listener = p;
            float maxWidth = Engine.renderer.measureMaxLineWidth(cmd.name, 0.4f);
            if(maxWidth > p.scrollOffset) {
                p.scrollOffset = maxWidth;
            }
        }

        // One line per entry: three entries at a lineHeight of 20 give 60.
        p.panelHeight = Engine.renderer.lineHeight * p.items.size();
        return p;
    }

    @Override
    public final AnimationWrapper create() {
        throw null;
    }
}
