// Stand-in for the ConsentSDK library (GDPR consent for ads), which is not served here: a plain dialog
// with the privacy policy link and one button, and the EEA check from the device locale.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;

public class ConsentSDK {
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
            "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES",
            "SE", "IS", "LI", "NO");

    private final Context context;
    private final String privacyUrl;

    private ConsentSDK(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static Dialog dialog;
        private final Context context;
        private String privacyUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }

    public void checkConsent(final ConsentCallback callback) {
        Builder.dialog = new AlertDialog.Builder(context)
                .setMessage("Privacy policy: " + privacyUrl)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(true);
                    }
                })
                .create();
        Builder.dialog.show();
    }

    public static boolean isUserLocationWithinEea(Context context) {
        // This ConsentSDK class decides EEA membership only from the locale's country, so de-rDE
        // counts as inside; the library itself asks Google's consent service whether the request
        // comes from the EEA.
        return EEA.contains(context.getResources().getConfiguration().locale.getCountry());
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
