/*
 * Applies the view mode picked in a radio group when clicked. The single-page and all-pages
 * options go straight to the fragment's navigator, while the feedback option builds and shows a
 * new feedback ConfirmDialog.
 */
package com.android.viewerlib.views;

import android.view.View;
import android.widget.RadioGroup;

import com.android.viewerlib.ResourceIds;

class ViewModeClickListener implements View.OnClickListener {
  final ConfirmDialog fragment;
  final RadioGroup radioGroup;

  ViewModeClickListener(ConfirmDialog fragment, RadioGroup radioGroup) {
    this.fragment = fragment;
    this.radioGroup = radioGroup;
  }

  @Override
  public void onClick(View view) {
    int j = this.radioGroup.getCheckedRadioButtonId();

    // Any other checked id, including -1 when no button is selected, does nothing.
    if (j == ResourceIds.IdRes.radio_singlepage)
      this.fragment.navigator.showSinglePage();
    else if (j == ResourceIds.IdRes.radio_allpage)
      this.fragment.navigator.showAllPages();
    else if (j == ResourceIds.IdRes.radio_feedback) {
      // The new dialog is stored in the static field so that the feedback submit and dismiss
      // listeners can close it later.
      ConfirmDialog.dialog = ConfirmDialog.create("viewer_feedback", fragment.getResources()
       .getString(ResourceIds.StringIds.viewer_issue_title), fragment.feedbackContent,
       fragment.getResources().getString(ResourceIds.StringIds.send),
       fragment.getResources().getString(ResourceIds.StringIds.cancel),
       fragment.feedbackListener);
      ConfirmDialog.dialog.show(this.fragment.getFragmentManager(), null);
    }
  }
}
