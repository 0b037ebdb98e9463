/*
 * Rebuilds a SmartReplyResult from its safe-parcel form: a version int (id 1), an int (id 2) and a
 * typed array (id 3) decoded element by element with SmartReply.CREATOR. The loop reads field
 * headers up to the end offset from the object header and skips unknown ids. ensureAtEnd then
 * checks that the reads stopped exactly at that offset.
 */
package com.google.android.gms.predictondevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzo implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SmartReplyResult[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int intValue = 0;
        // Stays null if field 3 is absent, so the result may hold a null array rather than an
        // empty one.
        SmartReply[] replies = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    intValue = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 3:
                    // The typed array's elements are each decoded by SmartReply.CREATOR, so its
                    // field layout must match what the writer used.
                    replies = SafeParcelReader.createTypedArray(parcel, readHeader, SmartReply.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new SmartReplyResult(versionCode, intValue, replies);
    }
}
