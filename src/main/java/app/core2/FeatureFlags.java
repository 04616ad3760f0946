/*
 * Holds an immutable snapshot of three boolean flags copied from a FeatureFlagsBuilder, with value
 * equality so two snapshots with the same flags compare equal. DEFAULT is built from an untouched
 * builder, so all three of its flags are false.
 */
package app.core2;

public final class FeatureFlags {
    public static final FeatureFlags DEFAULT;

    static {
        FeatureFlagsBuilder builder = new FeatureFlagsBuilder();
        DEFAULT = new FeatureFlags(builder);
    }

    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;

    public FeatureFlags(FeatureFlagsBuilder builder) {
        this.firstFlag = builder.firstFlag;
        this.secondFlag = builder.secondFlag;
        this.thirdFlag = builder.thirdFlag;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && other.getClass() == FeatureFlags.class) {
            FeatureFlags flags = (FeatureFlags)other;
            return this.firstFlag == flags.firstFlag && this.secondFlag == flags.secondFlag && this.thirdFlag == flags.thirdFlag;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Example: flags true, false, true give 1, then 31, then 31 * 31 + 1 = 962.
        int result = 0;
        result = 31 * result + (this.firstFlag ? 1 : 0);
        result = 31 * result + (this.secondFlag ? 1 : 0);
        result = 31 * result + (this.thirdFlag ? 1 : 0);
        return result;
    }
}
