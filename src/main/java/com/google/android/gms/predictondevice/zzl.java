/*
 * Rebuilds a SmartReply from its safe-parcel form: a version int (id 1), a string (id 2), a float
 * (id 3) and an int (id 4). Headers are read until the parcel position reaches the end offset from
 * the object header, and each field id picks the reader, so field order in the parcel does not
 * matter. A missing field keeps 0, 0.0f or null, and an unknown id is skipped.
 */
package com.google.android.gms.predictondevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzl implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SmartReply[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String stringValue = null;
        int intValue = 0;
        float floatValue = 0.0f;
        // Stops at the object's end offset rather than the parcel's end, so data that follows this
        // object in the parcel is left unread.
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
                    floatValue = SafeParcelReader.readFloat(parcel, readHeader);
                    break;
                case 4:
                    intValue = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if the reads overran or fell short of the declared end.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // The constructor takes the float from id 3 before the int from id 4, matching the field
        // ids.
        return new SmartReply(versionCode, stringValue, floatValue, intValue);
    }
}
