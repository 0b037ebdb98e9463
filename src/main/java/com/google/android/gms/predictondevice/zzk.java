/*
 * Unload-model call, run by the framework once a client is available. doExecute casts the client
 * to the internal zzd type, fetches its service and calls unloadModel with a new zzj callback and
 * the client's options wrapped in PredictOnDeviceOptions. The callback settles the framework's
 * TaskCompletionSource, which completes the Task returned by zze.zzf.
 */
package com.google.android.gms.predictondevice;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.predictondevice.internal.PredictOnDeviceOptions;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzk extends TaskApiCall {
    private final zze zzt;

    public zzk(zze smartReplyClient) {
        this.zzt = smartReplyClient;
    }

    @Override // com.google.android.gms.common.api.internal.TaskApiCall
    public final void doExecute(Api.AnyClient client, TaskCompletionSource completionSource) throws RemoteException {
        BaseGmsClient gmsClient = (com.google.android.gms.predictondevice.internal.zzd) client;
        zzj unloadModelCallback = new zzj(this, completionSource);
        com.google.android.gms.predictondevice.internal.zzc service = (com.google.android.gms.predictondevice.internal.zzc) gmsClient.getService();
        // The same options object used for loadModel is sent here, read from the client when this
        // call runs.
        service.unloadModel(unloadModelCallback, new PredictOnDeviceOptions(this.zzt.getApiOptions()));
    }
}
