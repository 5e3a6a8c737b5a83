package com.android.viewerlib.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Common base of the viewer screens: action bar title, toasts and the share chooser that picks a
 * text per target app.
 */
public class BaseActivity extends AppCompatActivity {

	protected Toast toast;

	/** Text for apps without a dedicated text below. */
	public String shareText;
	/** Text for SMS/MMS. */
	public String shortShareText;
	/** Text for Facebook and WhatsApp. */
	public String longShareText;
	/** Email body and subject. */
	public String mailBody;
	public String shareSubject;
	/** Text for Twitter. */
	public String tweetText;
	/** Image sent along to WhatsApp when set. */
	public File shareImageFile;

	protected String chooserTitle = "Share Via";

	public void setActionBarTitle(String title) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
		} else {
			setTitle(title);
		}
	}

	public void setHeaderTitle(String title) {
		setActionBarTitle(title);
	}

	/** Shows a short toast; a toast already on screen gets the new text. */
	public void showToast(String message) {
		if (toast != null && toast.getView() != null && toast.getView().isShown()) {
			toast.setText(message);
		} else {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public void showMessage(String message) {
		showToast(message);
	}

	/*
	 * Page plugin actions of the readers (PluginHandler): links, videos and image galleries.
	 */
	public void openUri(String uri) {
		openView(Uri.parse(uri), null);
	}

	public void playYoutubeVideo(String link) {
		String url = link.startsWith("http") ? link : "https://www.youtube.com/watch?v=" + link;
		openView(Uri.parse(url), null);
	}

	public void playUploadedVideo(String url) {
		openView(Uri.parse(url), "video/*");
	}

	public void openGallery(ArrayList<String> images) {
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.putStringArrayListExtra("images_list", images);
		startActivity(intent);
	}

	private void openView(Uri uri, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (type != null) {
			intent.setDataAndType(uri, type);
		} else {
			intent.setData(uri);
		}
		try {
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			showMessage("No app found to open this link.");
		}
	}

	/**
	 * Opens a chooser: email gets the mail body and subject, Twitter the tweet text, SMS the short
	 * text, Facebook/WhatsApp the long text (WhatsApp with the image when there is one), every
	 * other app the share text.
	 */
	public void shareContent() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TEXT, orDefault(mailBody));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, orDefault(shareSubject));
		emailIntent.setType("message/rfc822");

		PackageManager pm = getPackageManager();
		Intent probe = new Intent(Intent.ACTION_SEND);
		probe.setType("text/plain");
		List<ResolveInfo> resInfo = pm.queryIntentActivities(probe, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
		for (ResolveInfo info : resInfo) {
			String packageName = info.activityInfo.packageName;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
			intent.setType("text/plain");
			if (packageName.contains("whatsapp") && shareImageFile != null && shareImageFile.exists()) {
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImageFile));
				intent.putExtra(Intent.EXTRA_TEXT, orDefault(longShareText));
			} else if (packageName.contains("twitter")) {
				intent.putExtra(Intent.EXTRA_TEXT, orDefault(tweetText));
			} else if (packageName.contains("facebook") || packageName.contains("whatsapp")) {
				intent.putExtra(Intent.EXTRA_TEXT, orDefault(longShareText));
			} else if (packageName.contains("mms")) {
				intent.putExtra(Intent.EXTRA_TEXT, orDefault(shortShareText));
			} else if (packageName.contains("android.gm") || packageName.contains("email")) {
				intent.putExtra(Intent.EXTRA_TEXT, orDefault(mailBody));
				intent.putExtra(Intent.EXTRA_SUBJECT, orDefault(shareSubject));
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, orDefault(shareText));
			}
			intentList.add(new LabeledIntent(intent, packageName, info.loadLabel(pm), info.icon));
		}
		Intent chooser = Intent.createChooser(emailIntent, chooserTitle);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));
		startActivity(chooser);
	}

	private String orDefault(String text) {
		if (text != null) {
			return text;
		}
		return shareText != null ? shareText : "";
	}
}
