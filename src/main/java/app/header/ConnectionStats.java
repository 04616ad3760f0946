/*
 * Holds one mutable sample; the re-send timer in ConnectionTask averages the value of every entry
 * in rttSamples that is above zero.
 */
package app.header;

public final class ConnectionStats {
    public int count;
    public float value;

    public ConnectionStats() {
    }
}
