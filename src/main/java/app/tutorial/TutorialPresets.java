package app.tutorial;

import app.actor2.CharacterActor;

import java.util.Arrays;

/**
 * One preset per guided tutorial topic, indexed like the topic list: 0 Basics, 1 Specials, 2
 * Advanced. The lessons of these topics are written for Isamu against Kyouki. Techs (3) shows a
 * notice instead and has no preset.
 */
public final class TutorialPresets {
    public static final TutorialPreset[] presets;

    static {
        // indexOf gives -1 when a name is missing from CHARACTER_NAMES, and the presets then hold
        // -1.
        int isamu = Arrays.asList(CharacterActor.CHARACTER_NAMES).indexOf("Isamu");
        int kyouki = Arrays.asList(CharacterActor.CHARACTER_NAMES).indexOf("Kyouki");
        // Only topics 0 to 2 have an entry, so index 3 is out of bounds. Every topic uses arena 0.
        presets = new TutorialPreset[] {
            new TutorialPreset(isamu, kyouki, 0),
            new TutorialPreset(isamu, kyouki, 0),
            new TutorialPreset(isamu, kyouki, 0)
        };
    }
}
