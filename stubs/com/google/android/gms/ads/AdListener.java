// Stand-in for the Google Mobile Ads SDK, which is not served here: no ads, only the calls the app makes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
