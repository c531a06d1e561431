/*
 * Runs the category screen through Robolectric from a category tap to the editor that follows the
 * crop, and covers the permission gate in front of the picker. pickPhoto taps a category, chooses
 * the gallery, registers an encoded image under a content URI and returns a RESULT_OK carrying
 * that URI, then returns the crop intent that the activity starts. crop opens that intent, taps
 * crop and drains the main looper so that asynchronous work finishes before the next activity is
 * read. The second test grants nothing, so every picker launch has to wait for an answer that the
 * delegate accepts.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The way from the category screen through a picked photo and the crop to the editors. */
@RunWith(RobolectricTestRunner.class)
public class CategoryCropTest {
    /**
     * The action Robolectric records when an activity requests permissions, since the request is
     * started as an activity for a result.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * The two permissions, in the order the permission results must list them to count as granted.
     */
    private static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Passes type "old" so the test can check that the frame editor receives it.
     */
    private Will_Soft_CategoryScreen openCategory() {
        return Robolectric.buildActivity(Will_Soft_CategoryScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), Will_Soft_CategoryScreen.class).putExtra("type", "old")).setup().get();
    }

    /** Taps the category, then gallery in the photo dialog, and answers the pick with a 1000x500 image. */
    private Intent pickPhoto(Will_Soft_CategoryScreen category, int categoryId) {
        // The tap sets int_category_num before the photo dialog opens.
        category.findViewById(categoryId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        Intent pick = shadowOf(category).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Chosen as 1000x500 so the 800-pixel resize gives an exact 800x400.
        Bitmap photo = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + categoryId);
        // Lets the activity's content resolver open the URI and decode the PNG from memory.
        shadowOf(category.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Goes through the OK branch to image_attachment, which starts the crop screen as the next
        // activity.
        shadowOf(category).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return shadowOf(category).getNextStartedActivity();
    }

    /** The actions this activity started for a result since the last look; the look empties the list. */
    private static List<String> startedForResult(Activity activity) {
        List<String> actions = new ArrayList<>();
        // Reads entries until none is left, so each call returns only requests made since the
        // previous call.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            actions.add(i.intent.getAction());
        }
        return actions;
    }

    private Intent crop(Intent cropIntent) {
        Will_Soft_CropScreen cropScreen = Robolectric.buildActivity(Will_Soft_CropScreen.class, cropIntent).setup().get();
        cropScreen.findViewById(R.id.crop_btn).performClick();
        // Drains the main looper so that work queued by the crop screen has finished before its
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cropScreen.isFinishing());
        return shadowOf(cropScreen).getNextStartedActivity();
    }

    @Test
    public void categoriesLeadThroughPhotoAndCropToTheirEditors() {
        // Runs AsyncTask background work inline, so draining the looper is enough to finish it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
        Will_Soft_CategoryScreen category = openCategory();

        Intent cropIntent = pickPhoto(category, R.id.stickers);
        // The stickers button sets category 2, and the 1000x500 image arrives as 800x400.
        assertEquals(2, Will_Soft_CameraUtils.int_category_num);
        assertEquals(800, Will_Soft_CategoryScreen.imgebit.getWidth());
        assertEquals(400, Will_Soft_CategoryScreen.imgebit.getHeight());
        assertEquals(Will_Soft_CropScreen.class.getName(), cropIntent.getComponent().getClassName());

        Will_Soft_CropScreen cropScreen = Robolectric.buildActivity(Will_Soft_CropScreen.class, cropIntent).setup().get();
        ImageView image = cropScreen.findViewById(R.id.image);
        // The crop screen shows the same bitmap object that the category screen stored.
        assertSame(Will_Soft_CategoryScreen.imgebit, ((BitmapDrawable) image.getDrawable()).getBitmap());
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 40, 30, 0));
        // A down at (10, 10) and a move to (40, 30) at scale 1 shift the image by (30, 20).
        assertEquals(30f, image.getTranslationX(), 0.01f);
        assertEquals(20f, image.getTranslationY(), 0.01f);

        Intent overlay = crop(cropIntent);
        assertEquals(Will_Soft_OverlayActivity.class.getName(), overlay.getComponent().getClassName());
        assertEquals("old", overlay.getStringExtra("type"));
        // The test expects a 400x400 crop of the 800x400 image.
        assertEquals(400, Will_Soft_CropScreen.cropBitmap.getWidth());
        assertEquals(400, Will_Soft_CropScreen.cropBitmap.getHeight());

        // The wrinkles button sets category 3, and after the crop it leads to the wrinkle editor.
        Intent wrinkles = crop(pickPhoto(category, R.id.wrinkles));
        assertEquals(Will_Soft_WrinkleEditor.class.getName(), wrinkles.getComponent().getClassName());

        category.findViewById(R.id.frames).performClick();
        Intent frames = shadowOf(category).getNextStartedActivity();
        assertEquals(Will_Soft_LandscapeFrameEditor.class.getName(), frames.getComponent().getClassName());
        assertEquals("old", frames.getStringExtra("type"));

        // A cancelled gallery leaves the category screen as it was.
        category.findViewById(R.id.stickers).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        Intent pick = shadowOf(category).getNextStartedActivityForResult().intent;
        // Clears earlier starts so that the null check below sees only what the cancel itself
        // starts.
        shadowOf(category).clearNextStartedActivities();
        // A cancel with null data stops at the RESULT_OK check and never reaches the helper.
        shadowOf(category).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(category).getNextStartedActivity());
        assertFalse(category.isFinishing());
    }

    @Test
    public void permissionResultsAreCheckedBeforeThePickerOpens() {
        // No permissions are granted here, so the gallery launch has to wait.
        Will_Soft_CategoryScreen category = openCategory();
        View noPermission = category.findViewById(R.id.no_permission);
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;

        // Without permission the gallery waits for the request that the delegate makes.
        category.findViewById(R.id.stickers).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(category).getLastRequestedPermission();
        // 10 is the delegate's request code; its answers are recognised by that code below.
        assertEquals(10, request.requestCode);
        // Only the permission request was started, and no picker yet.
        assertEquals(Arrays.asList(REQUEST), startedForResult(category));

        // Another request code, too few results or the wrong order are not this delegate's answer.
        category.onRequestPermissionsResult(1, BOTH, new int[]{granted, granted});
        category.onRequestPermissionsResult(10, BOTH, new int[]{granted});
        category.onRequestPermissionsResult(10, new String[]{BOTH[1], BOTH[0]}, new int[]{granted, granted});
        category.onRequestPermissionsResult(10, new String[]{BOTH[0], BOTH[0]}, new int[]{granted, granted});
        assertEquals(Arrays.asList(), startedForResult(category));
        assertEquals(View.GONE, noPermission.getVisibility());

        // A denial shows no_permission and asks again.
        category.onRequestPermissionsResult(10, BOTH, new int[]{granted, denied});
        assertEquals(View.VISIBLE, noPermission.getVisibility());
        assertNotSame(request, shadowOf(category).getLastRequestedPermission());
        assertEquals(Arrays.asList(), startedForResult(category));

        // Granting both hides it and goes on with the pending gallery launch.
        category.onRequestPermissionsResult(10, BOTH, new int[]{granted, granted});
        assertEquals(View.GONE, noPermission.getVisibility());
        assertEquals(Arrays.asList(Intent.ACTION_PICK), startedForResult(category));
    }
}
