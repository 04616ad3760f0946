/*
 * Only the nested Field descriptor is kept, read id by id until the object's end.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import app.emoji.Engine;

/**
 * Stand-in for Play services' FastJsonResponse: only its field descriptor, which travels in a
 * field-tagged parcel. The descriptor's own fields are kept as read, by id.
 */
public abstract class FastJsonResponse {

    public static class Field {
        public static final Parcelable.Creator<Field> CREATOR = new Parcelable.Creator<Field>() {
            @Override
            public Field createFromParcel(Parcel source) {
                int end = Engine.validateObjectHeader(source);
                Field field = new Field();
                while (source.dataPosition() < end) {
                    int header = source.readInt();
                    switch ((char) header) {
                        case 1:
                            field.versionCode = Engine.readInt(source, header);
                            break;
                        case 2:
                            field.typeIn = Engine.readInt(source, header);
                            break;
                        case 3:
                            field.typeInArray = Engine.readBoolean(source, header);
                            break;
                        case 4:
                            field.typeOut = Engine.readInt(source, header);
                            break;
                        case 5:
                            field.typeOutArray = Engine.readBoolean(source, header);
                            break;
                        case 6:
                            field.outputFieldName = Engine.createString(source, header);
                            break;
                        case 7:
                            field.safeParcelFieldId = Engine.readInt(source, header);
                            break;
                        case 8:
                            field.concreteTypeName = Engine.createString(source, header);
                            break;
                        // Unlike Play services, whose Field also reads a converter as field 9,
                        // this stub keeps only fields 1 to 8 and skips every other id, so any
                        // converter is dropped.
                        default:
                            Engine.skipUnknownField(source, header);
                    }
                }
                Engine.ensureAtEnd(source, end);
                return field;
            }

            @Override
            public Field[] newArray(int size) {
                return new Field[size];
            }
        };

        public int versionCode;
        public int typeIn;
        public boolean typeInArray;
        public int typeOut;
        public boolean typeOutArray;
        public String outputFieldName;
        public int safeParcelFieldId;
        public String concreteTypeName;
    }
}
