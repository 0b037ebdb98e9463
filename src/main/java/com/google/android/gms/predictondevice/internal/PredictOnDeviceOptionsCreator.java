/*
 * Rebuilds PredictOnDeviceOptions from a SafeParcel by reading field headers until the object's
 * recorded end position.
 */
package com.google.android.gms.predictondevice.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.predictondevice.SmartReplyOptions;

public final class PredictOnDeviceOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: null options and 0 for version and
        // api.
        SmartReplyOptions smartReplyOptions = null;
        int versionCode = 0;
        int api = 0;
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Fields are matched by id, so their order in the parcel does not matter. Unknown ids
            // are skipped, which lets a writer with extra fields still be read.
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    api = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    smartReplyOptions = SafeParcelReader.createParcelable(parcel, header, SmartReplyOptions.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Checks that reading stopped exactly at the object's end before building the instance.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PredictOnDeviceOptions(versionCode, api, smartReplyOptions);
    }

    @Override
    public final Object[] newArray(int size) {
        // Lets Parcel build typed arrays of options.
        return new PredictOnDeviceOptions[size];
    }
}
