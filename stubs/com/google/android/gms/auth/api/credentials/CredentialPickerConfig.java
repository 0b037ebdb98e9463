// Stand-in for Google Smart Lock CredentialPickerConfig: whether the picker shows a cancel button.
package com.google.android.gms.auth.api.credentials;

public final class CredentialPickerConfig {
    public final boolean showCancelButton;

    public CredentialPickerConfig(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public static final class Builder {
        public boolean showCancelButton;

        public Builder setShowCancelButton(boolean show) {
            showCancelButton = show;
            return this;
        }

        public CredentialPickerConfig build() {
            return new CredentialPickerConfig(showCancelButton);
        }
    }
}
