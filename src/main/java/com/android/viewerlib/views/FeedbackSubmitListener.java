/*
 * Handles the feedback form's submit button. If both the name and the feedback text pass the
 * fragment's checks, it thanks the user, switches to the gallery, sends the feedback and closes
 * the static dialog. Otherwise it only shows an error toast and leaves the dialog open for
 * correction.
 */
package com.android.viewerlib.views;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class FeedbackSubmitListener implements View.OnClickListener {
  final ConfirmDialog fragment;
  final EditText nameField;
  final EditText feedbackField;

  FeedbackSubmitListener(ConfirmDialog fragment, EditText nameField,
   EditText feedbackField) {
    this.fragment = fragment;
    this.nameField = nameField;
    this.feedbackField = feedbackField;
  }

  @Override
  public void onClick(View view) {
    if ((fragment.isValidName(nameField.getText().toString()))
     && (fragment.isValidFeedback(feedbackField.getText().toString()))) {
      Toast.makeText(fragment.getActivity(), "Thanks for your feedback.", Toast.LENGTH_SHORT)
       .show();
      fragment.navigator.showGallery();
      fragment.sendFeedback(this.nameField.getText().toString(),
       this.feedbackField.getText().toString());
      // Dismissal comes last, after the feedback text has been read from both fields and sent.
      ConfirmDialog.dialog.dismiss();
    } else {
      Toast.makeText(fragment.getActivity(),
       "Please fill the information correctly.", Toast.LENGTH_SHORT).show();
    }
  }
}
