/*
 * Inflates the test layout and hands the prompt button's clicks to TestActClickListener, built
 * with this activity. promptPassword builds the dialog for whichever options it is passed.
 */
package com.ralvotor.whitelabel.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralvotor.whitelabel.sandesh.R;

/**
 * Test screen for the password prompt: the two checkboxes choose whether the password is shown as
 * plain text and whether the prompt can be cancelled.
 */
public class TestAct extends Activity {

    /**
     * Package-private, so code in this package can read the checkboxes.
     */
    CheckBox firstCheckBox;
    CheckBox secondCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        firstCheckBox = (CheckBox) findViewById(R.id.firstCheckBox);
        secondCheckBox = (CheckBox) findViewById(R.id.secondCheckBox);
        findViewById(R.id.promptButton).setOnClickListener(new TestActClickListener(this));
    }

    void promptPassword(boolean showPassword, boolean cancelable) {
        EditText passwordField = new EditText(this);
        // TYPE_CLASS_TEXT is combined with one variation: the visible-password variation shows the
        // typed characters, and the password variation masks them.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | (showPassword
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // With cancelable false, the back key and touches outside the dialog do not dismiss it, so
        // only OK closes it. OK has a null listener, so it just dismisses the dialog, and the
        // entered text is never read here.
        new AlertDialog.Builder(this)
                .setTitle("Password")
                .setView(passwordField)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
