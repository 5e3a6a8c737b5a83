package com.android.viewerlib.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Facts about the device the viewer runs on.
 */
public class MobileInfo {

	private Context context;

	public MobileInfo(Context context) {
		this.context = context;
	}

	/** The device's secure id (Settings.Secure.ANDROID_ID); null when the device has none. */
	public String getSecureId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Model, OS version, app version and screen size in one line. */
	public String getDeviceInfo() {
		String appVersion = "";
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
				+ ", app " + appVersion + ", screen " + dm.widthPixels + "x" + dm.heightPixels;
	}
}
