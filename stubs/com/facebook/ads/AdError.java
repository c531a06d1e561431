// Stand-in for the Facebook Audience Network ad SDK, which is not served here: no ads, only the calls the app makes.
package com.facebook.ads;

public class AdError {
}
