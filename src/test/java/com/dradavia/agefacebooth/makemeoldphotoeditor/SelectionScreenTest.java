/*
 * Robolectric tests of the launcher screen. With the default qualifiers it asks for two
 * permissions and shows no consent dialog. btn_1 opens the category screen with type "old", and
 * the album button opens the album. Back sends a home intent and does not finish the screen. Under
 * a German locale the consent dialog shows; answering it stores a flag, and a second launch skips
 * the dialog.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the launcher, its permissions, its two ways on, the consent dialog and back. */
@RunWith(RobolectricTestRunner.class)
public class SelectionScreenTest {

    @Test
    public void launcherAsksPermissionsAndOpensCategoryAndAlbum() {
        Will_Soft_SelectionScreen activity = Robolectric.setupActivity(Will_Soft_SelectionScreen.class);
        ShadowActivity shadow = shadowOf(activity);
        // Both permissions are asked for in a single request.
        assertEquals(2, shadow.getLastRequestedPermission().requestedPermissions.length);
        assertNull(ShadowDialog.getLatestDialog());

        // The first tap goes through the loaded interstitial, the next one straight on.
        for (int tap = 0; tap < 2; tap++) {
            activity.findViewById(R.id.btn_1).performClick();
            Intent next = shadow.getNextStartedActivity();
            assertEquals(Will_Soft_CategoryScreen.class.getName(), next.getComponent().getClassName());
            assertEquals("old", next.getStringExtra("type"));
            // Each tap leaves the static category index at 0.
            assertEquals(0, Will_Soft_CameraUtils.int_category_num);
        }
        activity.findViewById(R.id.mywork).performClick();
        assertEquals(Will_Soft_MyWorkAlbum.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Back starts the home screen instead of finishing this activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentIsAskedOnceInTheEea() {
        Will_Soft_SelectionScreen first = Robolectric.setupActivity(Will_Soft_SelectionScreen.class);
        // ConsentSDK keeps the dialog it last showed in this static field, which the test reads.
        Dialog dialog = ConsentSDK.Builder.dialog;
        assertTrue(dialog.isShowing());
        // Before the answer there is no interstitial yet: the buttons open their screens at once.
        first.findViewById(R.id.btn_1).performClick();
        assertEquals(Will_Soft_CategoryScreen.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the consent callback before its effects are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The answer is stored as isDone in the preference file "consentpreff".
        assertTrue(first.getSharedPreferences("consentpreff", 0).getBoolean("isDone", false));
        assertFalse(dialog.isShowing());
        // goToMain ran from the callback: the permissions are asked for.
        assertNotNull(shadowOf(first).getLastRequestedPermission());

        // Clearing the field means a dialog seen below can only come from the second launch, which
        // finds isDone set and skips the dialog.
        ConsentSDK.Builder.dialog = null;
        Robolectric.setupActivity(Will_Soft_SelectionScreen.class);
        assertNull(ConsentSDK.Builder.dialog);
    }
}
