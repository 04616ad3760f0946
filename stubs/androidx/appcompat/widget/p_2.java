package androidx.appcompat.widget;

/**
 * Stand-in for appcompat's menu of an action menu view (under the name the code uses).
 */
public class p_2 {
}
