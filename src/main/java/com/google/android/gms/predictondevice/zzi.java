/*
 * Smart reply call. It holds the reply contexts and reply params given to zze.zza and, when the
 * framework runs it, sends both to the service's smartReply along with the client's options
 * wrapped in PredictOnDeviceOptions. The answer arrives through a zzh callback, which settles the
 * TaskCompletionSource the framework passed in and so completes the Task that zza returned.
 */
package com.google.android.gms.predictondevice;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.predictondevice.internal.PredictOnDeviceOptions;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

final class zzi extends TaskApiCall {
    /**
     * Raw List type; zze.zza fills it with a List<ReplyContextElement>.
     */
    private final List zzu;
    private final ReplyParams zzv;
    private final zze zzt;

    public zzi(zze smartReplyClient, List replyContexts, ReplyParams replyParams) {
        this.zzt = smartReplyClient;
        this.zzu = replyContexts;
        this.zzv = replyParams;
    }

    @Override // com.google.android.gms.common.api.internal.TaskApiCall
    public final void doExecute(Api.AnyClient client, TaskCompletionSource completionSource) throws RemoteException {
        BaseGmsClient gmsClient = (com.google.android.gms.predictondevice.internal.zzd) client;
        zzh smartReplyCallback = new zzh(this, completionSource);
        com.google.android.gms.predictondevice.internal.zzc service = (com.google.android.gms.predictondevice.internal.zzc) gmsClient.getService();
        // The contexts and params go over exactly as stored at construction, while the options are
        // fetched from the client at this point.
        service.smartReply(smartReplyCallback, this.zzu, this.zzv, new PredictOnDeviceOptions(this.zzt.getApiOptions()));
    }
}
