/*
 * Checked exception carrying the Status it was built from.
 */
package api.internal;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        // Joins status.b and status.c_2 with ": ", using an empty string when c_2 is null; a null
        // status throws NullPointerException here.
        super(status.b + ": " + (status.c_2 == null ? "" : status.c_2));
        this.status = status;
    }
}
