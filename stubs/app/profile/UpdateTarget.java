package app.profile;

/**
 * Stand-in for Play services' per-API connection (under the name the code uses): the sign-in
 * callbacks whose handler its updates run on.
 */
public class UpdateTarget {
    public final ClientImpl owner;

    public UpdateTarget(ClientImpl owner) {
        this.owner = owner;
    }
}
