package com.android.viewerlib.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.viewerlib.R;

/**
 * Dialogs of the viewer, chosen by tag:
 * "found_issue" asks before opening the issue-report page for the current page;
 * "view_mode" offers single page / all pages / feedback;
 * "viewer_feedback" is a form with a name and a feedback text.
 */
public class ConfirmDialog extends DialogFragment {

	/** Where the dialog's choices lead; the viewer activity implements it when it can. */
	public interface Navigator {
		void showPages();

		void showGallery();

		void showSinglePage();

		void showAllPages();
	}

	/** Receives the feedback the form sends. */
	public interface FeedbackListener {
		void onFeedback(String name, String feedback);
	}

	/** The feedback dialog opened last from the view-mode chooser. */
	public static ConfirmDialog dialog;

	Navigator navigator;
	String feedbackContent;
	FeedbackListener feedbackListener;

	private String tag;
	private String title;
	private String message;
	private String positive;
	private String negative;
	private int page;

	public static ConfirmDialog newInstance(String tag, String title, String url, String positive,
			String negative, int page) {
		ConfirmDialog fragment = new ConfirmDialog();
		fragment.tag = tag;
		fragment.title = title;
		fragment.message = url;
		fragment.positive = positive;
		fragment.negative = negative;
		fragment.page = page;
		Bundle args = new Bundle();
		args.putString("tag", tag);
		args.putString("title", title);
		args.putString("url", url);
		args.putString("positive", positive);
		args.putString("negative", negative);
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	public static ConfirmDialog create(String tag, String title, String feedbackContent,
			String positive, String negative, FeedbackListener feedbackListener) {
		ConfirmDialog fragment = new ConfirmDialog();
		fragment.tag = tag;
		fragment.title = title;
		fragment.feedbackContent = feedbackContent;
		fragment.positive = positive;
		fragment.negative = negative;
		fragment.feedbackListener = feedbackListener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			tag = args.getString("tag");
			title = args.getString("title");
			message = args.getString("url");
			positive = args.getString("positive");
			negative = args.getString("negative");
			page = args.getInt("page");
		}
		if (getActivity() instanceof Navigator) {
			navigator = (Navigator) getActivity();
		} else {
			navigator = new DismissNavigator();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		if ("viewer_feedback".equals(tag)) {
			View form = inflater.inflate(R.layout.viewer_feedback_form, null);
			EditText nameField = (EditText) form.findViewById(R.id.et_feedback_name);
			EditText feedbackField = (EditText) form.findViewById(R.id.et_feedback_text);
			if (feedbackContent != null) {
				feedbackField.setText(feedbackContent);
			}
			Button send = (Button) form.findViewById(R.id.btn_feedback_send);
			send.setText(positive);
			send.setOnClickListener(new FeedbackSubmitListener(this, nameField, feedbackField));
			Button cancel = (Button) form.findViewById(R.id.btn_feedback_cancel);
			cancel.setText(negative);
			cancel.setOnClickListener(new FeedbackDismissListener(this));
			builder.setView(form);
		} else if ("view_mode".equals(tag)) {
			View chooser = inflater.inflate(R.layout.viewer_view_mode, null);
			RadioGroup radioGroup = (RadioGroup) chooser.findViewById(R.id.rg_view_mode);
			chooser.findViewById(R.id.btn_view_mode_ok).setOnClickListener(new ViewModeClickListener(this, radioGroup));
			chooser.findViewById(R.id.btn_view_gallery).setOnClickListener(new GoToGalleryClickListener(this));
			chooser.findViewById(R.id.btn_view_pages).setOnClickListener(new GoToPagesClickListener(this));
			builder.setView(chooser);
		} else {
			// "found_issue": the report page of the current page, or a login hint when there is no URL.
			builder.setMessage(message != null ? "Report an issue on page " + page + "?"
					: "Please login to report an issue.");
			if (message != null) {
				builder.setPositiveButton(positive, new OpenReportListener());
			}
			builder.setNegativeButton(negative, null);
		}
		return builder.create();
	}

	boolean isValidName(String name) {
		return name != null && name.trim().length() > 0;
	}

	boolean isValidFeedback(String feedback) {
		return feedback != null && feedback.trim().length() > 0;
	}

	/** Hands the feedback to the listener, or to a mail app when there is none. */
	void sendFeedback(String name, String text) {
		if (feedbackListener != null) {
			feedbackListener.onFeedback(name, text);
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("message/rfc822");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + name);
		startActivity(Intent.createChooser(send, title));
	}

	/** Opens the report page with the page number. */
	private class OpenReportListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(android.content.DialogInterface d, int which) {
			Uri uri = Uri.parse(message).buildUpon().appendQueryParameter("page", String.valueOf(page)).build();
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (android.content.ActivityNotFoundException e) {
				Toast.makeText(getActivity(), "No browser available.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Used when the activity has no Navigator: every choice just closes the dialog. */
	private class DismissNavigator implements Navigator {
		@Override
		public void showPages() {
			dismissAllowingStateLoss();
		}

		@Override
		public void showGallery() {
			dismissAllowingStateLoss();
		}

		@Override
		public void showSinglePage() {
			dismissAllowingStateLoss();
		}

		@Override
		public void showAllPages() {
			dismissAllowingStateLoss();
		}
	}
}
