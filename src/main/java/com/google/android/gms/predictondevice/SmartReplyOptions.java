/*
 * Holds the options for the smart reply API: a version code, a list of language codes and a model
 * id, written to a parcel under field ids 1 to 3. The Locale-list constructor reduces each Locale
 * to its language code and tags the object with version 3. The field constructor stores whatever
 * it receives. equals and hashCode cover all three fields, so options built from locales with the
 * same languages in the same order, and the same model id, compare equal. getLocaleObjs turns the
 * stored codes back into Locale objects.
 */
package com.google.android.gms.predictondevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@SafeParcelable.Class(creator = "SmartReplyOptionsCreator")
@ShowFirstParty
public final class SmartReplyOptions extends AbstractSafeParcelable implements Api.ApiOptions {
    public static final Parcelable.Creator<SmartReplyOptions> CREATOR = new zzn();
    @SafeParcelable.VersionField(id = 1)
    private final int versionCode;
    @SafeParcelable.Field(getter = "getLocales", id = 2)
    private final List<String> zzw;
    @SafeParcelable.Field(getter = "getModelId", id = 3)
    private final String zzx;

    @SafeParcelable.Constructor
    public SmartReplyOptions(@SafeParcelable.Param(id = 1) int versionCode, @SafeParcelable.Param(id = 2) List<String> locales, @SafeParcelable.Param(id = 3) String modelId) {
        this.versionCode = versionCode;
        this.zzw = locales;
        this.zzx = modelId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SmartReplyOptions)) {
            return false;
        }
        SmartReplyOptions smartReplyOptions = (SmartReplyOptions) obj;
        // The version, the list contents in order and the model id must all match; Objects.equal
        // treats two null lists or two null ids as equal.
        return this.versionCode == smartReplyOptions.versionCode && Objects.equal(this.zzw, smartReplyOptions.zzw) && Objects.equal(this.zzx, smartReplyOptions.zzx);
    }

    /**
     * Builds one Locale per stored code, so country and variant dropped on the way in do not come
     * back; for example, Locale.US is stored as "en" and returned as a language-only "en" locale.
     */
    public final List<Locale> getLocaleObjs() {
        ArrayList<Locale> arrayList = new ArrayList<>();
        for (String str : this.zzw) {
            arrayList.add(new Locale(str));
        }
        return arrayList;
    }

    public final String zzh() {
        return this.zzx;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps equal options hashing alike.
        return Objects.hashCode(Integer.valueOf(this.versionCode), this.zzw, this.zzx);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeStringList(parcel, 2, this.zzw, false);
        SafeParcelWriter.writeString(parcel, 3, this.zzx, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    public static final class zza {
        /**
         * With this builder default, the constructor stores the single language code "en".
         */
        private List<Locale> zzw = Arrays.asList(Locale.ENGLISH);
        private String zzx = "hobbes";

        /**
         * Goes through the Locale-list constructor, so the built options always carry version 3.
         */
        public final SmartReplyOptions zzg() {
            return new SmartReplyOptions(this.zzw, this.zzx);
        }
    }

    public SmartReplyOptions(List<Locale> list, String modelId) {
        // A new mutable ArrayList is passed so the loop below can append to the final field; the
        // caller's Locale list itself is not stored.
        this(3, new ArrayList(), modelId);
        // Only the language code of each locale is kept.
        for (Locale locale : list) {
            this.zzw.add(locale.getLanguage());
        }
    }
}
