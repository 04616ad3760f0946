/*
 * Stores named settings as TypedValue entries, each a type code plus its value as text, so getters
 * parse text back and setters format it. encodeCursor reads the binary form from a BinaryBuffer
 * and encode writes it to a DataWriter, in the same layout: a short count, then for each entry the
 * key string, the type code byte and the value in that type's width. Reading clears the table
 * first, so it replaces the current entries rather than merging with them.
 */
package app.engine;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.buffer.BinaryBuffer;
import app.stream.Codec;
import app.stream.Cursor;
import app.stream.DataWriter;

public class PropertyMap implements Codec {
    /**
     * Keys are String and values TypedValue; being a Hashtable, it rejects null keys and values.
     */
    public Hashtable entries;

    public PropertyMap() {
        this.entries = new Hashtable();
    }

    /**
     * The default applies only to an absent key; a present value whose text is not "true", in any
     * letter case, gives false.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        return !this.entries.containsKey(key) ? defaultValue : Boolean.parseBoolean(((TypedValue) this.entries.get(key)).value);
    }

    /**
     * An absent key gives 0; the stored text must be an integer from -128 to 127, so an int entry
     * of "300" throws NumberFormatException.
     */
    public final byte getByte(String key) {
        return !this.entries.containsKey(key) ? (byte) 0 : Byte.parseByte(((TypedValue) this.entries.get(key)).value);
    }

    /**
     * Since values are text, any entry with integer text works: a byte entry "5" gives 5, while a
     * float entry "2.5" throws NumberFormatException.
     */
    public final int getInt(String str, int i) {
        return !this.entries.containsKey(str) ? i : Integer.parseInt(((TypedValue) this.entries.get(str)).value);
    }

    /**
     * An absent key gives 1.0f, not zero.
     */
    public final float getFloat(String key) {
        return !this.entries.containsKey(key) ? 1.0f : Float.parseFloat(((TypedValue) this.entries.get(key)).value);
    }

    /**
     * putFloat and putInt take the value before the key, unlike putByte and putBoolean.
     */
    public final void putFloat(float value, String key) {
        this.entries.put(key, new TypedValue(value));
    }

    public final void putInt(int i, String str) {
        this.entries.put(str, new TypedValue(i));
    }

    public final void putByte(String key, byte value) {
        this.entries.put(key, new TypedValue(value));
    }

    /**
     * Stored as a long, type 4, under the fixed key "SEED", replacing any earlier seed.
     */
    public final void putSeed(long n) {
        this.entries.put("SEED", new TypedValue(n));
    }

    public final void putBoolean(String key, boolean value) {
        this.entries.put(key, new TypedValue(value));
    }

    @Override // app.stream.Codec
    public final Cursor encodeCursor(Cursor source) {
        BinaryBuffer buffer = (BinaryBuffer) source;
        int count = buffer.readShort();
        this.entries.clear();
        for (int i = 0; i < count; i++) {
            String key = buffer.readString();
            switch (buffer.readByte()) {
                case 0:
                    this.entries.put(key, new TypedValue(buffer.readBoolean()));
                    break;
                case 1:
                    // Bytes are kept as signed bytes, type 1, so encoding writes them back as bytes.
                    this.entries.put(key, new TypedValue(buffer.readByte()));
                    break;
                case 2:
                    this.entries.put(key, new TypedValue(buffer.readShort()));
                    break;
                case 3:
                    this.entries.put(key, new TypedValue(buffer.readInt()));
                    break;
                case 4:
                    this.entries.put(key, new TypedValue(buffer.readLong()));
                    break;
                case 5:
                    this.entries.put(key, new TypedValue(buffer.readFloat()));
                    break;
                case 6:
                    // TypedValue has no double constructor, so the entry is built by hand with
                    // type 6, its text made from the raw 64 bits read as a long.
                    TypedValue doubleValue = new TypedValue();
                    doubleValue.type = (byte) 6;
                    doubleValue.value = Double.toString(Double.longBitsToDouble(buffer.readLong()));
                    this.entries.put(key, doubleValue);
                    break;
                case 7:
                default:
                    break;
                case 8:
                    this.entries.put(key, new TypedValue(buffer.readString()));
                    break;

            }
        }
        return buffer;
    }

    @Override // app.stream.Codec
    public final DataWriter encode(DataWriter dataWriter) {
        // The count is written as a short, so the layout holds at most 32767 entries.
        dataWriter.writeShort((short) this.entries.size());
        Iterator iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            TypedValue typedValue = (TypedValue) entry.getValue();
            // Key and type code come before the value, matching the order encodeCursor reads them
            // in.
            dataWriter.writeString((String) entry.getKey()).writeByte(typedValue.type);
            byte b = typedValue.type;
            String str = typedValue.value;
            switch (b) {
                case 0:
                    dataWriter.writeBoolean(Boolean.parseBoolean(str));
                    break;
                case 1:
                    dataWriter.writeByte(Byte.parseByte(str));
                    break;
                case 2:
                    dataWriter.writeShort(Short.parseShort(str));
                    break;
                case 3:
                    dataWriter.write(Integer.parseInt(str));
                    break;
                case 4:
                    dataWriter.writeLong2(Long.parseLong(str));
                    break;
                case 5:
                    dataWriter.writeFloat(Float.parseFloat(str));
                    break;
                case 6:
                    dataWriter.writeDouble(Double.parseDouble(str));
                    break;
                case 7:
                default:
                    continue;
                case 8:
                    dataWriter.writeString(str);
                    break;

            }
        }
        return dataWriter;
    }

    public void onLoad() {
    }

    public void onUnload() {
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Entries come one per line, joined by a newline and two spaces, e.g. "A: 1\n  B: true",
        // in whatever order the Hashtable yields.
        for (String str : (Set<String>) this.entries.keySet()) {
            if (builder.length() > 0) {
                builder.append("\n  ");
            }
            builder.append(str + ": " + ((TypedValue) this.entries.get(str)).value);
        }
        return builder.toString();
    }

    // Leaves the entry table unset
    public PropertyMap(int unused) {
    }
}
