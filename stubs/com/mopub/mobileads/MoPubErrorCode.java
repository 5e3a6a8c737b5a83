// Stand-in for the MoPub SDK MoPubErrorCode (not served).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    UNSPECIFIED
}
