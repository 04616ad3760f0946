/*
 * Exposes one shared ClientFactory built with the argument 3, and when the class loads constructs
 * profile and email Scope objects without keeping them.
 */
package app.auth;

import app.shortcuts.ClientFactory;

import com.google.android.gms.common.api.Scope;

public abstract class Scopes {
    public static final ClientFactory HOLDER = new ClientFactory(3);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
