/*
 * Defines the Binder contract the prediction service uses to report back to its caller: model
 * loaded, model unloaded, and a smart-reply outcome, each carrying a Status. The nested stub
 * decodes incoming transactions by code and calls the matching method a subclass implements.
 * PredictOnDeviceCallbacksProxy writes the same codes on the sending side, so the two must stay in
 * step.
 */
package com.google.android.gms.predictondevice.internal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zza;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzd;
import com.google.android.gms.predictondevice.SmartReplyResult;

public interface IPredictOnDeviceCallbacks extends IInterface {
    void onModelLoaded(Status status) throws RemoteException;

    void onModelUnloaded(Status status) throws RemoteException;

    void onSmartReplied(Status status, SmartReplyResult result) throws RemoteException;

    public abstract static class CallbacksStub extends zza implements IPredictOnDeviceCallbacks {
        public CallbacksStub() {
            super("com.google.android.gms.predictondevice.internal.IPredictOnDeviceCallbacks");
        }

        @Override
        public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes map as 2 loaded, 3 smart reply, 4 unloaded; any other code returns false
            // without reading the parcel.
            switch(code) {
                case 2:
                    this.onModelLoaded(zzd.zza(data, Status.CREATOR));
                    break;
                case 3:
                    // For code 3 the Status is read before the result because the proxy writes
                    // them in that order.
                    this.onSmartReplied(zzd.zza(data, Status.CREATOR), zzd.zza(data, SmartReplyResult.CREATOR));
                    break;
                case 4:
                    this.onModelUnloaded(zzd.zza(data, Status.CREATOR));
                    break;
                default:
                    return false;
            }

            return true;
        }
    }
}
