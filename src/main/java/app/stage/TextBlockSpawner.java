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
        p.summaryBox = null;
        p.summaryVisible = false;
        p.totalTextWidth = 0.0f;
        p.height = 0.0f;
        p.font = font;
        p.entries = entries;

        // If labels is null, the block's labels and metrics are left unset.
        if(labels != null) {
            p.labels = new StringBuffer[labels.length];
            p.metrics = new Vec2[labels.length];

            for(int i = 0; i < p.labels.length; i++) {
                p.labels[i] = new StringBuffer(labels[i]);
                // Metrics use text scale 0.4, the same scale used to measure the entry names.
                p.metrics[i] = new Vec2(Engine.renderer.measureTextWidth(0.4f, p.labels[i].toString())
                , Engine.renderer.getTextHeight(p.labels[i], 0.4f));
            }
        }

        // rows and entries are shared by reference with this spawner.
        p.subRows = this.rows;

        // Each entry reports to this block; track the widest entry name.
        Iterator iter = p.entries.iterator();
        while(iter.hasNext()) {
            Objective cmd = (Objective) iter.next();
            cmd.listener = p;
            float maxWidth = Engine.renderer.measureMaxLineWidth(cmd.name, 0.4f);
            if(maxWidth > p.totalTextWidth) {
                p.totalTextWidth = maxWidth;
            }
        }

        // One line per entry, so an empty list gives a height of 0.
        p.height = Engine.renderer.lineHeight * p.entries.size();
        return p;
    }

    @Override
    public final AnimationWrapper create() {
        throw null;
    }
}
