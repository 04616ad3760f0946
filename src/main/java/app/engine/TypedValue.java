/*
 * Holds one setting as a type code plus its value rendered as text, with each typed constructor
 * setting both fields. Keeping text lets PropertyMap getters read an entry as a type other than
 * the one it was stored with.
 */
package app.engine;

// Type code (0 boolean, 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string) and the value as text
public final class TypedValue {
    public byte type;
    public String value;

    public TypedValue(float f) {
        this.type = (byte) 5;
        this.value = Float.toString(f);
    }

    public TypedValue(boolean z) {
        this.type = (byte) 0;
        this.value = Boolean.toString(z);
    }

    public TypedValue(byte b) {
        this.type = (byte) 1;
        this.value = Byte.toString(b);
    }

    public TypedValue(short s) {
        this.type = (byte) 2;
        this.value = Short.toString(s);
    }

    public TypedValue(int i) {
        this.type = (byte) 3;
        this.value = Integer.toString(i);
    }

    public TypedValue(long j) {
        this.type = (byte) 4;
        this.value = Long.toString(j);
    }

    public TypedValue(String str) {
        this.type = (byte) 8;
        this.value = str;
    }

    /**
     * Leaves type 0 and a null value; PropertyMap fills both in itself for doubles.
     */
    public TypedValue() {
    }
}
