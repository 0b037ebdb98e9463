/*
 * Carries the options sent with every service request: a version code, an api value and
 * SmartReplyOptions. writeToParcel emits fields 1 to 3 under SafeParcel headers, and
 * PredictOnDeviceOptionsCreator reads them back by field id. The ids in the annotations, the
 * writer and the creator must therefore stay aligned.
 */
package com.google.android.gms.predictondevice.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.predictondevice.SmartReplyOptions;

@ShowFirstParty
@SafeParcelable.Class(
        creator = "PredictOnDeviceOptionsCreator"
)
public final class PredictOnDeviceOptions extends AbstractSafeParcelable implements Api.ApiOptions {
    public static final Parcelable.Creator<PredictOnDeviceOptions> CREATOR = new PredictOnDeviceOptionsCreator();
    @SafeParcelable.VersionField(
            id = 1
    )
    private final int versionCode;
    @SafeParcelable.Field(
            getter = "getApi",
            id = 2
    )
    private final int api;
    @SafeParcelable.Field(
            getter = "getSmartReplyOptions",
            id = 3
    )
    private final SmartReplyOptions smartReplyOptions;

    @SafeParcelable.Constructor
    public PredictOnDeviceOptions(@SafeParcelable.Param(id = 1) int versionCode, @SafeParcelable.Param(id = 2) int api, @SafeParcelable.Param(id = 3) SmartReplyOptions smartReplyOptions) {
        this.versionCode = versionCode;
        this.api = api;
        this.smartReplyOptions = smartReplyOptions;
    }

    public final int getApi() {
        return this.api;
    }

    public final SmartReplyOptions getSmartReplyOptions() {
        return this.smartReplyOptions;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginObjectHeader reserves the size header and returns its position, so
        // finishObjectHeader can fill in the length once all fields are written.
        int dataPos = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.versionCode);
        SafeParcelWriter.writeInt(dest, 2, this.getApi());
        // The trailing false means a null SmartReplyOptions is omitted rather than written as a
        // null entry, and the creator then leaves it null.
        SafeParcelWriter.writeParcelable(dest, 3, this.getSmartReplyOptions(), flags, false);
        SafeParcelWriter.finishObjectHeader(dest, dataPos);
    }

    /**
     * This convenience constructor sets both versionCode and api to 1, so callers only supply the
     * smart-reply options.
     */
    public PredictOnDeviceOptions(SmartReplyOptions smartReplyOptions) {
        this(1, 1, smartReplyOptions);
    }
}
