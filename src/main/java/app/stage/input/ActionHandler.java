package app.stage.input;

import app.anim.SoundSequence;
import app.profile.VoiceBuilder;

// Action handler whose own process(...) is unusable; callers go through processSequence instead.
public final class ActionHandler extends VoiceBuilder {

    // Runs the inherited processing, bypassing the override below.
    public final void processSequence(SoundSequence sequence) {
        // super.process runs the inherited body directly, so the throwing override below never
        // runs on this path.
        super.process(sequence);
    }

    @Override
    public final VoiceBuilder process(SoundSequence sequence) {
        // Throwing null raises a NullPointerException, so any call to process through the
        // VoiceBuilder type fails; processSequence is the working entry point.
        throw null;
    }

    public ActionHandler(int i) {
        super(i);
    }
}
