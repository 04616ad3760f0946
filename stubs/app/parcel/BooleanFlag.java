package app.parcel;

/**
 * Stand-in for the Play Games AuthenticationResult: whether the player is signed in.
 */
public final class BooleanFlag {
    public final boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }
}
