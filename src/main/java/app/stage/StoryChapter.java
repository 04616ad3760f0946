/*
 * Picks a story archive path into label from variant at construction. create returns a ScaledNode
 * only for variants outside 0 to 3.
 */
package app.stage;

public final class StoryChapter extends TimelineBuilder {

    public final int variant;

    // Picks the story archive for the variant; variant 3 leaves it unset.
    public StoryChapter(int variant) {
        this.variant = variant;

        // Variant 0 and any value outside 1 to 4 get the Ayumu archive.
        if(variant != 0) {
            switch(variant) {
                case 1: label = "Story/HitanMemory/HitanMemory.cbin"; break;
                case 2: label = "Story/IsamuMemory/IsamuMemory.cbin"; break;
                case 3: break;
                case 4: label = "Story/Memories/Memories.cbin"; break;
                default: label = "Story/Ayumu/Ayumu.cbin"; break;
            }
        } else {
            label = "Story/Ayumu/Ayumu.cbin";
        }
    }

    @Override
    public final AnimationWrapper create() {
        switch(variant) {

            case 0: throw null;

            case 1: throw null;

            case 2: throw null;

            case 3: throw null;

            // Mode 3 is not 0, so this node draws at the scale it is given.
            default: return new ScaledNode(this, 3);

        }
    }
}
