// Stand-in for Google Smart Lock CredentialsApi: no credential is ever saved here, so a request answers
// SIGN_IN_REQUIRED; the hint picker offers the account of the Google sign-in setting.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class CredentialsApi {

    public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
        return PendingResults.immediatePendingResult(
                new CredentialRequestResult(new Status(CommonStatusCodes.SIGN_IN_REQUIRED), null));
    }

    public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
        Intent intent = new Intent(client.getContext(), SignInHubActivity.class);
        return PendingIntent.getActivity(client.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
