/*
 * Client-side PredictOnDeviceService that marshals each request into a Parcel and sends it over
 * the Binder. The codes are 2 load, 3 smart reply, 4 unload and 5 report user reply, matching
 * PredictOnDeviceServiceStub. These calls use transactAndReadExceptionReturnVoid, unlike the
 * one-way callback proxy. Results arrive later through the IPredictOnDeviceCallbacks passed in.
 */
package com.google.android.gms.predictondevice.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzb;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzd;
import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.ReplyParams;

import java.util.List;

public final class PredictOnDeviceServiceProxy extends zzb implements PredictOnDeviceService {
    public PredictOnDeviceServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.predictondevice.internal.IPredictOnDeviceService");
    }

    @Override
    public final void loadModel(IPredictOnDeviceCallbacks iPredictOnDeviceCallbacks, PredictOnDeviceOptions options) throws RemoteException {
        Parcel parcel = this.obtainAndWriteInterfaceToken();
        // The callbacks go first because the stub reads the callbacks binder before the options.
        zzd.zza(parcel, iPredictOnDeviceCallbacks);
        zzd.zza(parcel, options);
        this.transactAndReadExceptionReturnVoid(2, parcel);
    }

    @Override
    public final void smartReply(IPredictOnDeviceCallbacks iPredictOnDeviceCallbacks, List<ReplyContextElement> list, ReplyParams replyParams, PredictOnDeviceOptions options) throws RemoteException {
        Parcel parcel = this.obtainAndWriteInterfaceToken();
        zzd.zza(parcel, iPredictOnDeviceCallbacks);
        // writeTypedList writes a count and then each element, matched by createTypedArrayList in
        // the stub; a null list is read back as null.
        parcel.writeTypedList(list);
        // ReplyParams sits between the list and the options, the exact order the stub reads for
        // code 3.
        zzd.zza(parcel, replyParams);
        zzd.zza(parcel, options);
        this.transactAndReadExceptionReturnVoid(3, parcel);
    }

    @Override
    public final void unloadModel(IPredictOnDeviceCallbacks iPredictOnDeviceCallbacks, PredictOnDeviceOptions options) throws RemoteException {
        Parcel parcel = this.obtainAndWriteInterfaceToken();
        zzd.zza(parcel, iPredictOnDeviceCallbacks);
        zzd.zza(parcel, options);
        this.transactAndReadExceptionReturnVoid(4, parcel);
    }

    @Override
    public final void reportUserReply(List<ReplyContextElement> contextElements, ReplyContextElement contextElement, PredictOnDeviceOptions options) throws RemoteException {
        Parcel parcel = this.obtainAndWriteInterfaceToken();
        // This call carries no callbacks, so the context list leads the parcel.
        parcel.writeTypedList(contextElements);
        zzd.zza(parcel, contextElement);
        zzd.zza(parcel, options);
        this.transactAndReadExceptionReturnVoid(5, parcel);
    }
}
