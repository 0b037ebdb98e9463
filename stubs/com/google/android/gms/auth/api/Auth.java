// Stand-in for Google Auth: the sign-in and credentials APIs for GoogleApiClient. Their client needs Google Play
// services, which this machine lacks, so a client connecting to them reports a connection failure.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class Auth {
    public static final Api.ClientKey<AuthClient> CLIENT_KEY = new Api.ClientKey<>();
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API =
            new Api<>("Auth.GOOGLE_SIGN_IN_API", new ClientBuilder<GoogleSignInOptions>(), CLIENT_KEY);
    public static final Api<AuthCredentialsOptions> CREDENTIALS_API =
            new Api<>("Auth.CREDENTIALS_API", new ClientBuilder<AuthCredentialsOptions>(), CLIENT_KEY);
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
    public static final CredentialsApi CredentialsApi = new CredentialsApi();

    public static final class AuthCredentialsOptions implements Api.ApiOptions.Optional {
    }

    public static final class ClientBuilder<O> extends Api.AbstractClientBuilder<AuthClient, O> {
        @Override
        public AuthClient buildClient(Context context, Looper looper, ClientSettings settings, O options,
                                      GoogleApiClient.ConnectionCallbacks callbacks,
                                      GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new AuthClient(context, looper, settings, callbacks, failedListener);
        }
    }

    public static final class AuthClient extends GmsClient<IInterface> {

        public AuthClient(Context context, Looper looper, ClientSettings settings,
                          GoogleApiClient.ConnectionCallbacks callbacks,
                          GoogleApiClient.OnConnectionFailedListener failedListener) {
            super(context, looper, 0, settings, callbacks, failedListener);
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return null;
        }

        @Override
        protected String getServiceDescriptor() {
            return "Auth";
        }

        @Override
        protected String getStartServiceAction() {
            return "Auth";
        }
    }
}
