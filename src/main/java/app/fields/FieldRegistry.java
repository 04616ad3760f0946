/*
 * Keeps two process-wide lookup tables, fields by name and cleaners by key, filled once by the
 * static initializer when the class is first loaded. Both register methods throw on a repeated
 * name or key, and since they run from the initializer, such an exception makes loading this class
 * fail.
 */
package app.fields;

import com.google.android.gms.internal.drive.i_2;
import com.google.android.gms.internal.drive.k_2;
import com.google.android.gms.internal.drive.p_2;
import com.google.android.gms.internal.drive.s_2;

import java.util.HashMap;

import app.metadata.Field;

public abstract class FieldRegistry {
    public static final HashMap fieldsByName = new HashMap();
    public static final HashMap cleanersByKey = new HashMap();

    public static void registerField(Field field) {
        String name = field.name;
        // The check comes before the put, so on a duplicate the first field stays registered.
        if (fieldsByName.containsKey(name)) {
            String valueOf = String.valueOf(field.name);
            throw new IllegalArgumentException(valueOf.length() != 0 ? "Duplicate field name registered: ".concat(valueOf) : new String("Duplicate field name registered: "));
        }
        fieldsByName.put(field.name, field);
    }

    public static void registerCleaner(KeyedCleaner cleaner) {
        String key = cleaner.getKey();
        // Here the put comes first, so on a duplicate the later cleaner has already replaced the
        // earlier one when the exception is thrown.
        if (cleanersByKey.put(key, cleaner) != null) {
            // 46 is the length of the fixed text: 18 characters of "A cleaner for key " plus 28 of
            // " has already been registered".
            StringBuilder stringBuilder = new StringBuilder(cleaner.getKey().length() + 46);
            stringBuilder.append("A cleaner for key ");
            stringBuilder.append(cleaner.getKey());
            stringBuilder.append(" has already been registered");
            throw new IllegalStateException(stringBuilder.toString());
        }
    }

    static {
        registerField(i_2.a);
        registerField(i_2.G);
        registerField(i_2.x);
        registerField(i_2.E);
        registerField(i_2.H);
        registerField(i_2.n);
        registerField(i_2.m);
        registerField(i_2.o);
        registerField(i_2.p);
        registerField(i_2.q);
        registerField(i_2.k);
        registerField(i_2.s);
        registerField(i_2.t);
        registerField(i_2.u);
        registerField(i_2.C);
        registerField(i_2.b);
        registerField(i_2.z);
        registerField(i_2.d);
        registerField(i_2.l);
        registerField(i_2.e);
        registerField(i_2.f);
        registerField(i_2.g);
        registerField(i_2.h);
        registerField(i_2.w);
        registerField(i_2.r_2);
        registerField(i_2.y);
        registerField(i_2.A);
        registerField(i_2.B);
        registerField(i_2.D);
        registerField(i_2.I);
        registerField(i_2.J);
        registerField(i_2.j);
        registerField(i_2.i);
        registerField(i_2.F);
        registerField(i_2.v);
        registerField(i_2.c);
        registerField(i_2.K);
        registerField(i_2.L);
        registerField(i_2.M);
        registerField(i_2.N);
        registerField(i_2.O);
        registerField(i_2.P);
        registerField(i_2.Q);
        registerField(p_2.a);
        registerField(p_2.c);
        registerField(p_2.d);
        registerField(p_2.e);
        registerField(p_2.b);
        registerField(p_2.f);
        registerField(s_2.a);
        registerField(s_2.b);
        // Cleaners are registered after all fields, each keyed by its own getKey.
        registerCleaner(SetField.CONVERTER);
        registerCleaner(k_2.e);
    }
}
