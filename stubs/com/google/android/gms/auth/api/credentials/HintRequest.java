// Stand-in for Google Smart Lock HintRequest: what the hint picker is asked to offer.
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    public final CredentialPickerConfig pickerConfig;
    public final boolean emailAddressIdentifierSupported;
    public final String[] accountTypes;

    public HintRequest(Builder builder) {
        pickerConfig = builder.pickerConfig;
        emailAddressIdentifierSupported = builder.emailAddressIdentifierSupported;
        accountTypes = builder.accountTypes;
    }

    public static final class Builder {
        public CredentialPickerConfig pickerConfig;
        public boolean emailAddressIdentifierSupported;
        public String[] accountTypes;

        public Builder setHintPickerConfig(CredentialPickerConfig config) {
            pickerConfig = config;
            return this;
        }

        public Builder setEmailAddressIdentifierSupported(boolean supported) {
            emailAddressIdentifierSupported = supported;
            return this;
        }

        public Builder setAccountTypes(String... types) {
            accountTypes = types;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(this);
        }
    }
}
