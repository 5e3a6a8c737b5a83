// Stand-in for the Taboola Android SDK MediationEventListener (renamed to com.cyratra; not served).
package com.cyratra.android.listeners;

public interface MediationEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(String reason);

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdClicked();
}
