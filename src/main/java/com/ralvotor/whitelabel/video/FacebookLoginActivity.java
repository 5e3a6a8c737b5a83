/*
 * Starts the login in onCreate, asking for the public_profile and email read permissions. The
 * login screens report back through onActivityResult, which must be forwarded to callbackManager
 * for the registered FacebookLoginCallback to run. handleAccessToken, reachable from this package,
 * puts the token string into the result and finishes the activity.
 */
package com.ralvotor.whitelabel.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Runs the Facebook login and returns the access token to the caller as the String extra
 * "access_token" with RESULT_OK.
 */
public class FacebookLoginActivity extends Activity {

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered before the login starts, so the result has somewhere to go
        // when it comes back.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the login callback never fires and the activity never finishes.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    void handleAccessToken(AccessToken accessToken) {
        Intent result = new Intent();
        result.putExtra("access_token", accessToken.getToken());
        setResult(RESULT_OK, result);
        finish();
    }
}
