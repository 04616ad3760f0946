package b6;

import android.content.Context;

import j6.z_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Games' app shortcuts client (under the name the code uses): its context and
 * the list conversions it uses.
 */
public class c {
    public final Context I;

    public c(Context context) {
        this.I = context;
    }

    public static z_2 F0(List<?> items) {
        return new z_2(items);
    }

    public static ArrayList E0(z_2 items) {
        return new ArrayList<>(items);
    }
}
