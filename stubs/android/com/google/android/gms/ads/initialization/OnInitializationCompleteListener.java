// Stand-in for the Google Mobile Ads initialisation listener
// (com.google.android.gms.ads.initialization.OnInitializationCompleteListener).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
