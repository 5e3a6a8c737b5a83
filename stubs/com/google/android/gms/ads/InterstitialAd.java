// Stand-in for Google Mobile Ads InterstitialAd (play-services-ads, not served): loads nothing from
// outside; a request for an ad unit is reported loaded (on the main thread, after loadAd returns) and
// show() puts up a plain full-screen "Ad" placeholder dialog; a request without an ad unit fails.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean ok = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
            if (adListener != null && ok) {
                adListener.onAdLoaded();
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        dialog.show();
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }
}
