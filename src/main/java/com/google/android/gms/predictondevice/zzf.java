/*
 * Callback for the load-model call. When the service reports back, it completes the stored Task
 * with a null result if the status succeeded, or fails it with an ApiException built from the
 * status.
 */
package com.google.android.gms.predictondevice;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzf extends zzm {
    private final TaskCompletionSource zzs;

    public zzf(zzg loadModelCall, TaskCompletionSource taskCompletionSource) {
        this.zzs = taskCompletionSource;
    }

    @Override // com.google.android.gms.predictondevice.zzm
    public final void onModelLoaded(Status status) {
        TaskUtil.setResultOrApiException(status, this.zzs);
    }
}
