/*
 * Hands the access token from a successful Facebook login to
 * FacebookLoginActivity.handleAccessToken.
 */
package com.ralvotor.whitelabel.video;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        private final FacebookLoginActivity hostActivity;

        FacebookLoginCallback(FacebookLoginActivity activity) {
            hostActivity = activity;
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            AccessToken accessToken = loginResult.getAccessToken();
            // A login that yields no token, a cancelled login and an error are all ignored, so the
            // activity is not told in those cases.
            if (accessToken != null) {
                hostActivity.handleAccessToken(accessToken);
            }
        }

        @Override
        public void onCancel() { }

        @Override
        public void onError(FacebookException exception) { }
}
