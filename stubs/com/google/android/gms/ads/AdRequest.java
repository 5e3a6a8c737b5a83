// Stand-in for Google Mobile Ads AdRequest (play-services-ads, not served): carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
