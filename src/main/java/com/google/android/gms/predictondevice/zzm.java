/*
 * Provides default implementations of the three service callback methods, and each one throws
 * UnsupportedOperationException. zzf, zzh and zzj each override only the method for their own
 * call. A reply routed to any other method therefore raises an exception instead of being ignored.
 */
package com.google.android.gms.predictondevice;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.predictondevice.internal.IPredictOnDeviceCallbacks;

// Base callback; each call overrides only the method it expects to receive.
class zzm extends IPredictOnDeviceCallbacks.zza {
    public zzm() {
    }

    @Override // com.google.android.gms.predictondevice.internal.IPredictOnDeviceCallbacks
    public void onSmartReplied(Status status, SmartReplyResult result) {
        throw new UnsupportedOperationException();
    }

    @Override // com.google.android.gms.predictondevice.internal.IPredictOnDeviceCallbacks
    public void onModelLoaded(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override // com.google.android.gms.predictondevice.internal.IPredictOnDeviceCallbacks
    public void onModelUnloaded(Status status) {
        throw new UnsupportedOperationException();
    }
}
