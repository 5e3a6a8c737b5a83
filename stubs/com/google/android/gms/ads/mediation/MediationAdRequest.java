// Stand-in for Google Mobile Ads MediationAdRequest (play-services-ads, not served).
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
