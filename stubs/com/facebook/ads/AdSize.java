// Stand-in for the Facebook Audience Network ad SDK, which is not served here: no ads, only the calls the app makes.
package com.facebook.ads;

public class AdSize {
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
