/*
 * Presents a login screen whose sign-in buttons are shown only for the account kinds listed in the
 * sync configuration, and signs the user in to Firebase through Google, a phone number or
 * anonymous guest login. onCreate must run initViews first, so the Firebase handles and image
 * views exist before the configuration loop shows buttons and, for google, builds the
 * GoogleApiClient the Google button needs later. Clicks go through onClick to the matching flow.
 * Google results return through onActivityResult under RC_SIGN_IN, while phone verification
 * reports through verificationCallbacks, which writes the shared fields verificationPending,
 * verificationId and resendToken. The Google and guest flows share one progress dialog while
 * Firebase works.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config2.SyncConfig;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class LoginActivity  extends BaseActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code passed to startActivityForResult for the Google sign-in intent;
     * onActivityResult only handles results carrying this value, so both uses must stay equal.
     */
    private static final int RC_SIGN_IN = 9001;

    private static final String TAG = "LoginActivity";

    /**
     * Built by buildGoogleApiClient only when the configuration lists a google account, in the
     * same step that makes the Google button visible.
     */
    private  GoogleApiClient googleApiClient;

    private ImageView googleImageView;
    private ImageView facebookImageView;
    private ImageView phoneImageView;
    private ImageView guestImageView;
    /**
     * Set to this in initViews and used as the Context for toasts and routing inside anonymous
     * listeners, where this would mean the listener.
     */
    private LoginActivity activity;
    private FirebaseAuth firebaseAuth;
    private DatabaseReference database;


    private EditText phoneEditText;

    private EditText codeEditText;


    /**
     * Set true when startPhoneVerification queues a request and false when a callback reports
     * completion or failure.
     */
    private boolean verificationPending;

    /**
     * Stored by onCodeSent for the verification in progress.
     */
    private String verificationId;

    /**
     * Stored by onCodeSent together with verificationId.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;

    /**
     * Created at the end of onCreate and passed to verifyPhoneNumber, so it must exist before any
     * phone button click.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    /**
     * Created lazily by showProgressDialog and then reused, so repeated shows never stack new
     * dialogs.
     */
    public ProgressDialog progressDialog;

    /**
     * Shows the phone-number prompt in the caller's EditText, which stays reachable as
     * phoneEditText so onVerificationFailed can set an error on it later. The number is passed to
     * Firebase exactly as typed.
     */
    private void showPhoneDialog(final EditText editText) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Enter your mobile no.");

        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint("9999900000");

        builder.setView(editText);

        builder.setPositiveButton("Verify", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                // An empty field gets an error and the dialog closes without starting
                // verification.
                if (validateInput(editText, "Invalid phone number.")) {

                    startPhoneVerification(editText.getText().toString());

                }

            }

        });

        builder.setNegativeButton("Cancel", null);

        builder.show();

    }

    /**
     * Exchanges the Google account's ID token for a Firebase credential and signs in; the progress
     * dialog shown here is dismissed in the completion listener on both success and failure.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        showProgressDialog();

        // The ID token is present because buildGoogleApiClient asked for it with requestIdToken;
        // the access-token argument is left null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            // Reads the current user from firebaseAuth instead of the task result;
                            // the toast appears only when a user is found.
                            FirebaseUser user = firebaseAuth != null ? firebaseAuth.getCurrentUser() : null;
                            if(user!=null){
                                Toast.makeText(activity, "Login Successfully.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(activity, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                        hideProgressDialog();
                        Helper.routeToStart(activity);
                    }
                });
    }

    /**
     * Signs in to Firebase with a phone credential; an invalid-credential failure is shown as an
     * error on codeEditText, which onVerificationCompleted creates before calling here.
     */
    private void signInWithPhoneCredential(PhoneAuthCredential credential) {
        firebaseAuth.signInWithCredential(credential)

                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {

                        if (task.isSuccessful()) {

                            Log.d(TAG, "signInWithCredential:success");

                            FirebaseUser user = task.getResult().getUser();
                            Toast.makeText(activity, "Login Successfully.", Toast.LENGTH_SHORT).show();
                            Helper.routeToStart(activity);

                        } else {

                            Log.w(TAG, "signInWithCredential:failure", task.getException());

                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {

                                codeEditText.setError("Invalid code.");

                            }

                        }

                    }

                });

    }

    /**
     * Asks Firebase to send or auto-verify a code for the number with a 60-second timeout, bound
     * to this activity; every outcome arrives through verificationCallbacks instead of a return
     * value.
     */
    private void startPhoneVerification(String phoneNumber) {

        PhoneAuthProvider.getInstance().verifyPhoneNumber(

                phoneNumber,

                60,

                TimeUnit.SECONDS,

                this,

                verificationCallbacks);

        // Set as soon as the asynchronous request is queued, before any callback can clear it.
        verificationPending = true;

    }

    /**
     * Returns false and marks the field with errorMessage when its text is empty, true otherwise;
     * whitespace counts as text, so "  " passes.
     */
    private boolean validateInput(EditText editText, String errorMessage) {

        if (TextUtils.isEmpty(editText.getText().toString())) {

            editText.setError(errorMessage);

            return false;

        } else {

            return true;

        }

    }

    /**
     * Shows a numeric prompt in the given EditText, checked by validateInput like the phone
     * prompt.
     */
    private void showCodeDialog(final EditText editText) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Enter code.");

        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint("0000");

        builder.setView(editText);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {



                if (validateInput(editText, "Invalid code.")) {

                    signInWithPhoneCredential(PhoneAuthProvider.getCredential(verificationId, editText.getText().toString()));

                }

            }

        });

        builder.setNegativeButton("Cancel", null);

        builder.show();

    }

    /**
     * Requests an ID token for the default web client id plus the email address, and ties the
     * client to this activity's lifecycle through enableAutoManage, with this activity receiving
     * connection failures.
     */
    private void buildGoogleApiClient() {
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build GoogleAPIClient with the Google Sign-In API and the above options.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }


    /**
     * Must run before the configuration loop in onCreate, which sets visibility on these image
     * views, and before any sign-in flow, which uses firebaseAuth.
     */
    private void initViews() {
        this.activity = this;

        database = FirebaseDatabase.getInstance().getReference();
        firebaseAuth = FirebaseAuth.getInstance();

        googleImageView = (ImageView) findViewById(R.id.googleIV);
        googleImageView.setOnClickListener(this);
        facebookImageView = (ImageView) findViewById(R.id.facebookIV);
        facebookImageView.setOnClickListener(this);
        phoneImageView = (ImageView) findViewById(R.id.phoneIV);
        phoneImageView.setOnClickListener(this);
        guestImageView = (ImageView) findViewById(R.id.guestIV);
        guestImageView.setOnClickListener(this);


    }
    /**
     * Creates a new EditText on every attempt; reusing one already placed in an earlier dialog
     * would give the view a second parent.
     */
    private void startPhoneLogin() {

        phoneEditText = new EditText(this);

        showPhoneDialog(phoneEditText);

    }

    /**
     * Signs in without credentials, reports the outcome in a toast and then routes to the start
     * screen whatever the outcome.
     */
    private void signInAnonymously() {
        showProgressDialog();
        firebaseAuth.signInAnonymously()

                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {

                        if (task.isSuccessful()) {

                            Log.d(TAG, "signInAnonymously:success");
                            FirebaseUser user = firebaseAuth != null ? firebaseAuth.getCurrentUser() : null;
                            if(user!=null){
                                Toast.makeText(activity, "Login Successfully.", Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            Log.w(TAG, "signInAnonymously:failure", task.getException());

                            Toast.makeText(activity, "Authentication failed.",

                                    Toast.LENGTH_SHORT).show();

                        }

                        hideProgressDialog();
                        // Runs on both success and failure, after the dialog is dismissed.
                        Helper.routeToStart(activity);

                    }

                });

    }

    public void showProgressDialog() {

        // The dialog is built once, with an indeterminate spinner, on the first call.
        if (progressDialog == null) {

            progressDialog = new ProgressDialog(this);

            progressDialog.setMessage("Loding");

            progressDialog.setIndeterminate(true);

        }

        progressDialog.show();

    }
    public void hideProgressDialog() {

        // Does nothing when the dialog was never created or is already hidden, so every completion
        // path can call it.
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();

        }

    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
    }


    /**
     * Passes the Google sign-in result on to Firebase; other request codes are left to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Reads the Google result from the returned intent; a cancelled or failed sign-in
            // gives a result that is not a success.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
            } else {
                // Google Sign In failed, update UI appropriately
                Toast.makeText(activity, "Authentication failed.",
                        Toast.LENGTH_SHORT).show();
                // After a successful Google sign-in, firebaseAuthWithGoogle routes once Firebase
                // has answered.
                Helper.routeToStart(activity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped image view set up in initViews.
        switch (v.getId()) {


            case R.id.googleIV:

                // Uses googleApiClient, which buildGoogleApiClient sets only when the
                // configuration lists google.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
                break;
            case R.id.facebookIV:

                break;

            case R.id.phoneIV:

                startPhoneLogin();

                break;

            case R.id.guestIV:

                signInAnonymously();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initViews();
        // If AppConfig initialization throws, the exception is printed and syncConfig keeps its
        // null value.
        SyncConfig syncConfig = null;
        try{
            syncConfig = AppConfig.initialize(activity).settings.sync.syncConfig;
        }catch (Exception e){
            e.printStackTrace();
        }
        JSONArray activeAccounts = (syncConfig != null && syncConfig.accounts != null) ? syncConfig.accounts : new JSONArray();
        // Each entry names one login kind; matching ignores case, so "Google" and "GOOGLE" both
        // show the Google button, while empty or unknown names leave every button as the layout
        // set it.
        for(int i= 0;i<activeAccounts.length();i++) {

            // optString gives an empty string for a missing entry, which the isEmpty check then
            // skips.
            String activeAccount = activeAccounts.optString(i);
            if (activeAccount!=null && !TextUtils.isEmpty(activeAccount)) {
                if(activeAccount.equalsIgnoreCase("google")){
                    googleImageView.setVisibility(View.VISIBLE);
                    IconDrawable iconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_google_plus_square)
                            .color(Color.parseColor("#DF4A32"))
                            .sizePx(200);
                    googleImageView.setImageDrawable(iconDrawable);
                    // Only the google entry builds the API client that the Google button's click
                    // relies on.
                    buildGoogleApiClient();
                }else if(activeAccount.equalsIgnoreCase("facebook")){
                    facebookImageView.setVisibility(View.VISIBLE);
                    IconDrawable iconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_facebook_square)
                            .color(Color.parseColor("#352495"))
                            .sizePx(200);
                    facebookImageView.setImageDrawable(iconDrawable);
                }else if (activeAccount.equalsIgnoreCase("phone")){
                    phoneImageView.setVisibility(View.VISIBLE);
                    IconDrawable iconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_mobile_phone)
                            .color(Color.parseColor("#000000"))
                            .sizePx(200);
                    phoneImageView.setImageDrawable(iconDrawable);
                }else if(activeAccount.equalsIgnoreCase("guest")){
                    guestImageView.setVisibility(View.VISIBLE);
                    IconDrawable iconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_user)
                            .color(Color.parseColor("#000000"))
                            .sizePx(200);
                    guestImageView.setImageDrawable(iconDrawable);
                }
            }
        }

        // Built after the buttons are set up; startPhoneVerification hands this object to
        // Firebase, so phone login only works once onCreate has finished.
        verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                Log.d(TAG, "onVerificationCompleted:" + credential);
                verificationPending = false;
                codeEditText = new EditText(activity);

                signInWithPhoneCredential(credential);

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {

                Log.w(TAG, "onVerificationFailed", e);
                verificationPending = false;
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    phoneEditText.setError("Invalid phone number.");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Snackbar.make(findViewById(android.R.id.content), "Quota exceeded.",
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "Verification failed.",
                            Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {

                Log.d(TAG, "onCodeSent:" + verificationId);

                LoginActivity.this.verificationId = verificationId;
                resendToken = token;
                codeEditText = new EditText(activity);
                showCodeDialog(codeEditText);
            }
        };
    }



}
