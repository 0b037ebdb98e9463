/*
 * Carries two integer reply settings, a maximum reply count and a length, across processes as a
 * versioned safe-parcelable using field ids 1 to 3. Callers either pass the version themselves or
 * use the two-argument constructor, which fixes it at 1. The nested builder supplies the defaults
 * of 3 and 64. writeToParcel writes the fields in id order inside one object header.
 */
package com.google.android.gms.predictondevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "ReplyParamsCreator")
@ShowFirstParty
public class ReplyParams extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ReplyParams> CREATOR = new zzb();
    @SafeParcelable.VersionField(id = 1)
    private final int versionCode;
    @SafeParcelable.Field(id = 2)
    public final int zzn;
    @SafeParcelable.Field(id = 3)
    private final int zzo;

    @SafeParcelable.Constructor
    public ReplyParams(@SafeParcelable.Param(id = 1) int versionCode, @SafeParcelable.Param(id = 2) int maxReplies, @SafeParcelable.Param(id = 3) int length) {
        this.versionCode = versionCode;
        this.zzn = maxReplies;
        this.zzo = length;
    }

    /**
     * Pins the version code to 1, so callers supply only the two settings.
     */
    public ReplyParams(int maxReplies, int length) {
        this(1, maxReplies, length);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // The returned header position must be handed to finishObjectHeader, which writes the
        // object's total size back once all fields are written.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeInt(parcel, 2, this.zzn);
        SafeParcelWriter.writeInt(parcel, 3, this.zzo);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    public static final class zza {
        private int zzn = 3;
        private int zzo = 64;

        /**
         * Passes the builder defaults through the two-argument constructor, so the result is
         * ReplyParams(1, 3, 64).
         */
        public final ReplyParams zzc() {
            return new ReplyParams(this.zzn, this.zzo);
        }
    }
}
