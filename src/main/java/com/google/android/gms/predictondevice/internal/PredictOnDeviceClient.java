/*
 * Configures a GmsClient connection to the on-device prediction service. It supplies the
 * descriptor and start action used to bind, the minimum APK version, and the required feature. It
 * also turns the IBinder returned on connection into a PredictOnDeviceService, either the local
 * object or a proxy.
 */
package com.google.android.gms.predictondevice.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzl;

public final class PredictOnDeviceClient extends GmsClient {
    private final Logger logger;
    private int cachedVersion;

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.predictondevice.internal.IPredictOnDeviceService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.predictondevice.service.START";
    }

    @Override
    public final String getStartServicePackage() {
        // Points the start intent at the hosting app's own package name.
        return this.getContext().getPackageName();
    }

    @Override
    public final int getMinApkVersion() {
        // Connections require a service APK version of at least 12600000.
        return 12600000;
    }

    @Override
    public final boolean requiresGooglePlayServices() {
        return false;
    }

    public PredictOnDeviceClient(Context context, Looper looper, ClientSettings clientSettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 145, clientSettings, connectionCallbacks, connectionFailedListener);
        this.logger = new Logger("PredictOnDevice", "ClientImpl");
        this.cachedVersion = -1;
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        // The connection declares zzl.zzbc as the single feature it needs.
        return new Feature[]{zzl.zzbc};
    }

    @Override
    public final String getLocalStartServiceAction() {
        return "com.google.android.gms.predictondevice.service.START";
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields a null interface rather than a proxy around nothing.
        if (iBinder == null) {
            return null;
        } else {
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.predictondevice.internal.IPredictOnDeviceService");
            // When the service lives in the same process, queryLocalInterface returns the service
            // object itself and calls stay direct. Otherwise a PredictOnDeviceServiceProxy
            // marshals each call over Binder.
            return (IInterface)(iInterface instanceof PredictOnDeviceService ? (PredictOnDeviceService)iInterface : new PredictOnDeviceServiceProxy(iBinder));
        }
    }
}
