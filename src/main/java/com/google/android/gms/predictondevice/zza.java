/*
 * Rebuilds a ReplyContextElement from its safe-parcel form: a version int (id 1), a string (id 2),
 * a long (id 3) and an int (id 4). The loop reads field headers until the parcel position reaches
 * the end offset given by the object header, and dispatches on each field id, so fields may arrive
 * in any order. A field that is missing keeps its default of 0 or null. Unknown ids are skipped,
 * so a writer can add fields without breaking this reader.
 */
package com.google.android.gms.predictondevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zza implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ReplyContextElement[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Returns the position where this object ends, which bounds the read loop below.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String stringValue = null;
        int versionCode = 0;
        long longValue = 0;
        int intValue = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    stringValue = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 3:
                    longValue = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 4:
                    intValue = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the declared end, which rejects a malformed
        // parcel.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new ReplyContextElement(versionCode, stringValue, longValue, intValue);
    }
}
