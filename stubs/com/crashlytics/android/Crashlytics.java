// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, not served): reports no crashes.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
}
