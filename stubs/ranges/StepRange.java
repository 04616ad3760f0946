package ranges;

/**
 * Stand-in for Kotlin's IntProgression built from a start, an inclusive end and a step.
 */
public class StepRange extends Progression {
    public StepRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
