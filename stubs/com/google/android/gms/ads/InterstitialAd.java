// Stand-in for the Google Mobile Ads SDK, which is not served here: no ads, only the calls the app makes.
package com.google.android.gms.ads;

import android.content.Context;

/** Loaded as soon as an ad is requested; show() closes it at once and tells the listener. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
