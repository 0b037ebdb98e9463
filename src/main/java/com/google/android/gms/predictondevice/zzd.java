/*
 * Client builder passed into the smart reply Api in zze; the framework calls buildClient when it
 * needs a client. It ignores the options argument and passes only the context, looper, settings
 * and the two connection callbacks to the internal zzd constructor.
 */
package com.google.android.gms.predictondevice;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class zzd extends Api.AbstractClientBuilder {
    public zzd() {
    }

    @Override // com.google.android.gms.common.api.Api.AbstractClientBuilder
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        return new com.google.android.gms.predictondevice.internal.zzd(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
