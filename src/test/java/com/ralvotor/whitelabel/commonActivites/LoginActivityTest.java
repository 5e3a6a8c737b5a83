/*
 * Drives the login screen from a cold start. With the selected language set to sandesh-login, the
 * splash screen opens LoginActivity, and all four sign-in choices must be visible. The test then
 * tries three of them in order. Confirming the phone dialog with nothing typed sets an error on
 * its field. A cancelled Google sign-in and the guest choice each show the toast "Authentication
 * failed." and still move on to the main screen.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
    }

    @Test
    public void loginAtLaunchChecksThePhoneNumberAndReportsTheRefusedSignIns() throws Exception {
        // The splash screen reads the selected language from this store. This value makes it start
        // LoginActivity rather than the main screen, as the assertion below checks.
        RuntimeEnvironment.getApplication().getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "sandesh-login").commit();
        Robolectric.buildActivity(AppConfigSplashScreen.class).setup();
        Intent next = AppDriver.awaitNextActivity(20);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building the activity from the intent the splash screen started gives it the same extras
        // the app would pass.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        for (int id : new int[]{R.id.googleIV, R.id.facebookIV, R.id.phoneIV, R.id.guestIV}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }

        login.findViewById(R.id.phoneIV).performClick();
        // Presses the positive button with an empty field. The dialog's whole view is the
        // EditText, which must then carry the invalid-number error.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText phone = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Invalid phone number.", phone.getError().toString());

        login.findViewById(R.id.googleIV).performClick();
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        // Returning RESULT_CANCELED with an empty intent is how the test makes the Google sign-in
        // fail.
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivityNewDesign.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Clears the recorded toasts so the next assertion reads the toast from the guest path,
        // not the one left by the Google path.
        ShadowToast.reset();
        login.findViewById(R.id.guestIV).performClick();
        // The guest path reports its failure through the main looper, so the looper is idled
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivityNewDesign.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
