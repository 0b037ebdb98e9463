/*
 * Load-model call that the framework runs once a client is available. doExecute casts the client
 * to the internal zzd type and fetches its service. It then calls loadModel with a new zzf
 * callback and the creating client's options wrapped in PredictOnDeviceOptions. The zzf callback
 * settles the same TaskCompletionSource the framework supplied, which completes the Task returned
 * by zze.zze.
 */
package com.google.android.gms.predictondevice;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.predictondevice.internal.PredictOnDeviceOptions;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzg extends TaskApiCall {
    private final zze zzt;

    public zzg(zze smartReplyClient) {
        this.zzt = smartReplyClient;
    }

    @Override // com.google.android.gms.common.api.internal.TaskApiCall
    public final void doExecute(Api.AnyClient client, TaskCompletionSource completionSource) throws RemoteException {
        BaseGmsClient gmsClient = (com.google.android.gms.predictondevice.internal.zzd) client;
        zzf loadModelCallback = new zzf(this, completionSource);
        com.google.android.gms.predictondevice.internal.zzc service = (com.google.android.gms.predictondevice.internal.zzc) gmsClient.getService();
        // The options are read from the client when the call runs, not when it is constructed.
        service.loadModel(loadModelCallback, new PredictOnDeviceOptions(this.zzt.getApiOptions()));
    }
}
