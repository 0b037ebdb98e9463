/*
 * Server-side Binder entry point for the prediction service. dispatchTransaction decodes each
 * request code and rebuilds its arguments in the order the proxy wrote them. It then calls the
 * abstract PredictOnDeviceService method a subclass supplies and marks success in the reply.
 */
package com.google.android.gms.predictondevice.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zza;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzd;
import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.ReplyParams;

public abstract class PredictOnDeviceServiceStub extends zza implements PredictOnDeviceService {
    public PredictOnDeviceServiceStub() {
        super("com.google.android.gms.predictondevice.internal.IPredictOnDeviceService");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // These locals are reused by codes 2 to 4, each of which first turns a binder into
        // callbacks.
        IPredictOnDeviceCallbacks callbacks;
        IInterface localInterface;
        IBinder binder;
        switch(code) {
            case 2:
                // Codes 2 to 4 start with the caller's callbacks binder.
                binder = data.readStrongBinder();
                // A null binder is passed through as null callbacks, so service methods can
                // receive null.
                if (binder == null) {
                    callbacks = null;
                } else {
                    localInterface = binder.queryLocalInterface("com.google.android.gms.predictondevice.internal.IPredictOnDeviceCallbacks");
                    // In-process callers get their own callbacks object back, while remote callers
                    // get a proxy that sends events as one-way transactions.
                    if (localInterface instanceof IPredictOnDeviceCallbacks) {
                        callbacks = (IPredictOnDeviceCallbacks)localInterface;
                    } else {
                        callbacks = new PredictOnDeviceCallbacksProxy(binder);
                    }
                }

                this.loadModel(callbacks, zzd.zza(data, PredictOnDeviceOptions.CREATOR));
                break;
            case 3:
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    localInterface = binder.queryLocalInterface("com.google.android.gms.predictondevice.internal.IPredictOnDeviceCallbacks");
                    if (localInterface instanceof IPredictOnDeviceCallbacks) {
                        callbacks = (IPredictOnDeviceCallbacks)localInterface;
                    } else {
                        callbacks = new PredictOnDeviceCallbacksProxy(binder);
                    }
                }

                // Arguments are read strictly in write order: callbacks, context list,
                // ReplyParams, options. Reordering either side would misread the parcel.
                this.smartReply(callbacks, data.createTypedArrayList(ReplyContextElement.CREATOR), zzd.zza(data, ReplyParams.CREATOR), zzd.zza(data, PredictOnDeviceOptions.CREATOR));
                break;
            case 4:
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface callbacksInterface = binder.queryLocalInterface("com.google.android.gms.predictondevice.internal.IPredictOnDeviceCallbacks");
                    if (callbacksInterface instanceof IPredictOnDeviceCallbacks) {
                        callbacks = (IPredictOnDeviceCallbacks)callbacksInterface;
                    } else {
                        callbacks = new PredictOnDeviceCallbacksProxy(binder);
                    }
                }

                // Unload takes the same callbacks-then-options layout as load, only under code 4.
                this.unloadModel(callbacks, zzd.zza(data, PredictOnDeviceOptions.CREATOR));
                break;
            case 5:
                // Code 5 carries no callbacks, so reading starts at the context list, followed by
                // the single element and the options.
                this.reportUserReply(data.createTypedArrayList(ReplyContextElement.CREATOR), (ReplyContextElement)zzd.zza(data, ReplyContextElement.CREATOR), zzd.zza(data, PredictOnDeviceOptions.CREATOR));
                break;
            default:
                // Unrecognized codes return false before writeNoException, so nothing is written
                // to the reply.
                return false;
        }

        // Reached only after the service method returns without throwing; it marks a clean result
        // for the proxy's exception read.
        reply.writeNoException();
        return true;
    }
}
