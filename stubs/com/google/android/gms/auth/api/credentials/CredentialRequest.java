// Stand-in for Google Smart Lock CredentialRequest: whether password credentials are asked for.
package com.google.android.gms.auth.api.credentials;

public final class CredentialRequest {
    public final boolean passwordLoginSupported;

    public CredentialRequest(boolean passwordLoginSupported) {
        this.passwordLoginSupported = passwordLoginSupported;
    }

    public static final class Builder {
        public boolean passwordLoginSupported;

        public Builder setPasswordLoginSupported(boolean supported) {
            passwordLoginSupported = supported;
            return this;
        }

        public CredentialRequest build() {
            return new CredentialRequest(passwordLoginSupported);
        }
    }
}
