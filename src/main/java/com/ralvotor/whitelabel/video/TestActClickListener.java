/*
 * On click, passes the checked states of TestAct's first and second check boxes, in that order, to
 * its promptPassword method.
 */
package com.ralvotor.whitelabel.video;

import android.view.View;

class TestActClickListener implements View.OnClickListener {
        private final TestAct hostActivity;

        TestActClickListener(TestAct activity) {
            hostActivity = activity;
        }

        @Override
        public void onClick(View v) {
            hostActivity.promptPassword(
                    hostActivity.firstCheckBox.isChecked(),
                    hostActivity.secondCheckBox.isChecked());
        }
}
