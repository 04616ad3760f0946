package com.google.android.play.core.assetpacks;

import android.accounts.Account;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for Play services' ClientSettings (under the name the code uses): the account and
 * scopes a client is built for.
 */
public class ClientSettings {
    public final Account account;
    public final Set<String> scopes;

    public ClientSettings(Account account, Set<String> scopes) {
        this.account = account;
        this.scopes = scopes == null ? Collections.emptySet() : scopes;
    }
}
