/*
 * Opens the document named by the path of the intent's data URI with MuPDFCore and, if that fails,
 * shows a dialog whose only button finishes the activity. A document that needs a password goes to
 * requestPassword, which hands the saved state to its OK listener; any other document goes
 * straight to showDocument. showDocument builds the view and restores the zero-based page index
 * that onSaveInstanceState stored under "page". showButtons and hideButtons fade the top bar and
 * the slider, guarded by buttonsVisible. setEditMode sets the edited flag, which makes
 * onBackPressed offer to save, and onDestroy releases the core.
 */
package com.android.viewerlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.artifex.mupdfdemo.MuPDFCore;

/**
 * Local PDF viewer after the MuPDF sample viewer: opens the file given as the intent data, asks
 * for a password when needed, pages with a slider, and offers an annotation (edit) mode whose
 * changes can be saved on exit.
 */
public class MuPDFActivity extends Activity {

	/** Top bar modes; the ordinal is the child of the top bar switcher. */
	enum TopBarMode {
		Main, Annot
	}

	/**
	 * Null when no document could be opened; showButtons checks it, and onDestroy releases it and
	 * sets it back to null.
	 */
	MuPDFCore core;
	DocumentReaderView docView;
	SeekBar pageSlider;
	/**
	 * Slider units per page, set once in showDocument: 5 pages give 10000 / 4 = 2500.
	 */
	int pageSliderResolution;
	TextView pageNumberView;
	ViewAnimator topBarSwitcher;
	TopBarMode topBarMode = TopBarMode.Main;
	/**
	 * Lets showButtons and hideButtons act only when the state really changes, so repeated calls
	 * start no second fade.
	 */
	boolean buttonsVisible;
	/**
	 * editMode is the current toggle; edited stays true once edit mode has been entered, even
	 * after leaving it.
	 */
	boolean editMode;
	EditText passwordView;

	private Button editButton;
	private boolean edited;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		// With no data URI the path stays null and init is never called, so core ends up null.
		String path = uri != null ? uri.getPath() : null;
		try {
			// An exception from init is treated like a null result: both lead to the error dialog.
			core = path != null ? MuPDFCore.init(path) : null;
		} catch (Exception e) {
			core = null;
		}
		// The dialog can't be cancelled, so Dismiss is the only way out, and the return keeps a
		// viewer from being built without a core.
		if (core == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Cannot open document");
			builder.setPositiveButton("Dismiss", new FinishOnClickListener(this));
			builder.setCancelable(false);
			builder.show();
			return;
		}
		if (core.needsPassword()) {
			requestPassword(savedInstanceState);
		} else {
			showDocument(savedInstanceState);
		}
	}

	/** Asks for the password until it is right or the user gives up. */
	void requestPassword(Bundle savedInstanceState) {
		// Kept in a field rather than a local, so the entry outlives this method.
		passwordView = new EditText(this);
		passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Enter password");
		builder.setView(passwordView);
		builder.setPositiveButton("OK", new PasswordDialogListener(this, savedInstanceState));
		builder.setNegativeButton("Cancel", new FinishOnClickListener(this));
		// Back can't close the prompt; only OK or Cancel (which finishes) can.
		builder.setCancelable(false);
		builder.show();
	}

	/** Builds the viewer: document view, top bar modes, page slider and page number. */
	void showDocument(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.mupdf_viewer);
		docView = new DocumentReaderView(this, this);
		((ViewGroup) findViewById(R.id.mu_doc_container)).addView(docView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		topBarSwitcher = (ViewAnimator) findViewById(R.id.mu_top_bar_switcher);
		pageSlider = (SeekBar) findViewById(R.id.mu_page_slider);
		pageNumberView = (TextView) findViewById(R.id.mu_page_number);
		editButton = (Button) findViewById(R.id.mu_edit);
		TextView title = (TextView) findViewById(R.id.mu_title);
		Uri uri = getIntent().getData();
		title.setText(uri != null ? uri.getLastPathSegment() : "");

		findViewById(R.id.mu_annot).setOnClickListener(new AnnotModeClickListener(this));
		editButton.setOnClickListener(new EditToggleClickListener(this));
		findViewById(R.id.mu_annot_done).setOnClickListener(new HeaderClickListener(this));
		title.setOnClickListener(new HeaderClickListener(this));
		pageNumberView.setOnClickListener(new FooterClickListener(this));

		// Slider steps per page, so short documents still slide smoothly.
		int pages = Math.max(core.countPages(), 1);
		// 1 page gives 1, and 3 pages give 10000 / 2 = 5000. Past 10001 pages the quotient is 0,
		// so max keeps it at 1.
		pageSliderResolution = pages > 1 ? Math.max(10000 / (pages - 1), 1) : 1;
		pageSlider.setOnSeekBarChangeListener(new PageSeekBarListener(this));

		docView.setCore(core);
		// A zero-based index, as written by onSaveInstanceState; a fresh start opens index 0.
		int page = savedInstanceState != null ? savedInstanceState.getInt("page", 0) : 0;
		docView.setDisplayedViewIndex(page);
		// Cleared first so that showButtons does not return early.
		buttonsVisible = false;
		showButtons();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// docView is still null while the password prompt is open, and in that case no page is
		// saved.
		if (docView != null) {
			outState.putInt("page", docView.getDisplayedViewIndex());
		}
	}

	void setControlText(int page) {
		// page is zero-based: index 0 of a 12-page document shows "1 / 12".
		pageNumberView.setText(String.format("%d / %d", page + 1, core.countPages()));
	}

	void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (editMode) {
			// edited is only ever set here, never cleared, so onBackPressed asks about saving
			// after any edit session.
			edited = true;
		}
		editButton.setText(editMode ? "Done editing" : "Edit");
	}

	void showButtons() {
		// core is null after a failed open, and then there are no controls to show.
		if (core == null || buttonsVisible) {
			return;
		}
		buttonsVisible = true;
		setControlText(docView.getDisplayedViewIndex());
		// Reopens the bar in the mode it was left in.
		topBarSwitcher.setDisplayedChild(topBarMode.ordinal());
		topBarSwitcher.setVisibility(View.VISIBLE);
		Animation barIn = new AlphaAnimation(0f, 1f);
		barIn.setDuration(200);
		topBarSwitcher.startAnimation(barIn);
		Animation controlsIn = new AlphaAnimation(0f, 1f);
		controlsIn.setDuration(200);
		controlsIn.setAnimationListener(new ControlsFadeInListener(this));
		pageSlider.startAnimation(controlsIn);
	}

	void hideButtons() {
		if (!buttonsVisible) {
			return;
		}
		// Cleared at once, not when the fade ends, so a second call during the fade returns early.
		buttonsVisible = false;
		Animation barOut = new AlphaAnimation(1f, 0f);
		barOut.setDuration(200);
		barOut.setAnimationListener(new HideAnimationListener(this));
		topBarSwitcher.startAnimation(barOut);
		Animation controlsOut = new AlphaAnimation(1f, 0f);
		controlsOut.setDuration(200);
		controlsOut.setAnimationListener(new ControlsFadeOutListener(this));
		pageSlider.startAnimation(controlsOut);
	}

	/** The title (or Done in annotation mode) returns the top bar to its main mode. */
	void onHeaderClick() {
		if (topBarMode != TopBarMode.Main) {
			// Leaving annotation mode also ends edit mode; edited stays true.
			if (editMode) {
				setEditMode(false);
			}
			topBarMode = TopBarMode.Main;
			topBarSwitcher.setDisplayedChild(topBarMode.ordinal());
		}
	}

	/** The page number hides the controls. */
	void onFooterClick() {
		hideButtons();
	}

	/** After editing, asks whether to save the changes before leaving. */
	@Override
	public void onBackPressed() {
		// SaveOnExitListener receives both Yes and No.
		if (core != null && edited) {
			SaveOnExitListener listener = new SaveOnExitListener(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Document has changes. Save them?");
			builder.setPositiveButton("Yes", listener);
			builder.setNegativeButton("No", listener);
			builder.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (core != null) {
			// The core is released by its secureKey and the field set to null, so a later
			// showButtons returns early.
			MuPDFCore.destroy(core.secureKey);
			core = null;
		}
		super.onDestroy();
	}
}
