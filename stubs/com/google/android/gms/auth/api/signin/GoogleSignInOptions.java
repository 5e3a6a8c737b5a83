// Stand-in for Google Play services auth (GoogleSignInOptions), not served by Maven Central.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Here DEFAULT_SIGN_IN requests nothing, whereas the library's default asks for the user's ID
     * and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    private final String idTokenClientId;
    private final boolean emailRequested;

    private GoogleSignInOptions(String idTokenClientId, boolean emailRequested) {
        this.idTokenClientId = idTokenClientId;
        this.emailRequested = emailRequested;
    }

    public static final class Builder {
        private String idTokenClientId;
        private boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            this.idTokenClientId = options.idTokenClientId;
            this.emailRequested = options.emailRequested;
        }

        public Builder requestIdToken(String serverClientId) {
            this.idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            this.emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idTokenClientId, emailRequested);
        }
    }
}
