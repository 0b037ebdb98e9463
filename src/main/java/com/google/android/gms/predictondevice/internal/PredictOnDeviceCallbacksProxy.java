/*
 * Sends callback events across a Binder. Each method builds a Parcel headed by the interface
 * token, writes its arguments, and sends it with transactOneway under the code that CallbacksStub
 * decodes.
 */
package com.google.android.gms.predictondevice.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzb;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzd;
import com.google.android.gms.predictondevice.SmartReplyResult;

public final class PredictOnDeviceCallbacksProxy extends zzb implements IPredictOnDeviceCallbacks {
    public PredictOnDeviceCallbacksProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.predictondevice.internal.IPredictOnDeviceCallbacks");
    }

    @Override
    public final void onModelLoaded(Status status) throws RemoteException {
        Parcel parcel = this.obtainAndWriteInterfaceToken();
        zzd.zza(parcel, status);
        // Code 2 must match the loaded case in CallbacksStub.dispatchTransaction.
        this.transactOneway(2, parcel);
    }

    @Override
    public final void onSmartReplied(Status status, SmartReplyResult result) throws RemoteException {
        Parcel parcel = this.obtainAndWriteInterfaceToken();
        // Status goes first and the result second, the order the stub reads them for code 3.
        zzd.zza(parcel, status);
        zzd.zza(parcel, result);
        this.transactOneway(3, parcel);
    }

    @Override
    public final void onModelUnloaded(Status status) throws RemoteException {
        Parcel parcel = this.obtainAndWriteInterfaceToken();
        zzd.zza(parcel, status);
        // Code 4 is the unloaded event; 3 is already taken by the smart-reply call.
        this.transactOneway(4, parcel);
    }
}
