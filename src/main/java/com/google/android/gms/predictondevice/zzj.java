/*
 * Callback for the unload-model call. It completes the stored Task with a null result on a
 * successful status, or fails it with an ApiException built from the status.
 */
package com.google.android.gms.predictondevice;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzj extends zzm {
    private final TaskCompletionSource zzs;

    public zzj(zzk unloadModelCall, TaskCompletionSource taskCompletionSource) {
        this.zzs = taskCompletionSource;
    }

    @Override // com.google.android.gms.predictondevice.zzm
    public final void onModelUnloaded(Status status) {
        TaskUtil.setResultOrApiException(status, this.zzs);
    }
}
