/*
 * Mutable holder whose three flags start false; the FeatureFlags constructor copies them.
 */
package app.core2;

public final class FeatureFlagsBuilder {
    public boolean firstFlag = false;
    public boolean secondFlag = false;
    public boolean thirdFlag = false;
}
