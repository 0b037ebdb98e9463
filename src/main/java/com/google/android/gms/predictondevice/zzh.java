/*
 * Callback for the smart reply call. It completes the Task with the SmartReplyResult if the status
 * succeeded, or fails it with an ApiException made from the status otherwise.
 */
package com.google.android.gms.predictondevice;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzh extends zzm {
    private final TaskCompletionSource zzs;

    public zzh(zzi smartReplyCall, TaskCompletionSource taskCompletionSource) {
        this.zzs = taskCompletionSource;
    }

    @Override // com.google.android.gms.predictondevice.zzm
    public final void onSmartReplied(Status status, SmartReplyResult result) {
        TaskUtil.setResultOrApiException(status, result, this.zzs);
    }
}
