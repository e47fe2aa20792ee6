// Stand-in for the Google Mobile Ads load error (com.google.android.gms.ads.LoadAdError). The stand-in
// refuses only a request without an ad unit id (FullScreenAd.checkAdUnitId).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
