/*
 * Describes an account value as a parcelable field under one name, listing five dotted sub-keys as
 * its dependencies and no tags. The three-argument parent constructor sets kind 1, so readValue
 * returns the parcelable.
 */
package app.fields;

import java.util.Arrays;
import java.util.Collections;

public final class AccountInfoField extends ParcelableBundleField {
    // Builds "name.subKey"
    public static String qualifiedName(String name, String subKey) {
        // E.g. "owner" and "picture" give "owner.picture"; the builder is presized to exactly that
        // length.
        return new StringBuilder(name.length() + 1 + subKey.length()).append(name).append(".").append(subKey).toString();
    }

    public AccountInfoField(String name) {
        super(name, Arrays.asList(new String[]{AccountInfoField.qualifiedName(name, "permissionId"), AccountInfoField.qualifiedName(name, "displayName"), AccountInfoField.qualifiedName(name, "picture"), AccountInfoField.qualifiedName(name, "isAuthenticatedUser"), AccountInfoField.qualifiedName(name, "emailAddress")}), Collections.emptyList());
    }
}
