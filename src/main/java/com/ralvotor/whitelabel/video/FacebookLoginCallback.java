package com.ralvotor.whitelabel.video;

import com.facebook.i;
import com.facebook.login.k;

/**
 * Forwards only a successful login that carries an access token; cancel and error are ignored.
 */
class FacebookLoginCallback implements i<k> {
        private final FacebookLoginActivity hostActivity;

        FacebookLoginCallback(FacebookLoginActivity activity) {
            hostActivity = activity;
        }

        @Override
        public void a(k loginResult) {
            com.facebook.a_2 accessToken = loginResult.a();
            if (accessToken != null) {
                hostActivity.handleAccessToken(accessToken);
            }
        }

        @Override
        public void a() { }

        @Override
        public void a(com.facebook.k exception) { }
}
