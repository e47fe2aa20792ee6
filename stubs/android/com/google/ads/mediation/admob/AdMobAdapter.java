// Stand-in for the AdMob mediation adapter (com.google.ads.mediation.admob.AdMobAdapter), which is not
// served here. The app names it only as the key of the network extras it adds to an AdRequest
// (AdRequest.Builder.addNetworkExtrasBundle); the AdMob stand-in keeps those extras on the request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
