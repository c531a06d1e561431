/*
 * Drives the frame editor through Robolectric: it picks a gallery photo, switches frames, saves,
 * shares and goes back, and also covers a save that cannot be written and a cancelled pick.
 * pickFromGallery grants both permissions before tapping the camera button, so the gallery picker
 * starts at once with request code 1. The save checks read the file back from the app's Pictures
 * folder, which this test expects to hold only the file it has just written.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/** The frame editor: a photo from the gallery under a chosen frame, saved, shared, and back. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeFrameEditorTest {

    @Test
    public void picksPhotoChangesFrameSavesSharesAndGoesBack() {
        // Runs AsyncTask work inline so that draining the looper finishes the save and the share.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Will_Soft_LandscapeFrameEditor activity = open();
        ShadowActivity shadow = shadowOf(activity);
        ImageView frame = activity.findViewById(R.id.image_frame);
        // The editor opens on the old_7 frame when the type is "old".
        assertEquals(R.drawable.old_7, shadowOf(frame.getDrawable()).getCreatedFromResId());

        // A 400x200 pick is scaled up to 800x400 before it is shown.
        Bitmap picked = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(pickFromGallery(activity), Activity.RESULT_OK, new Intent().setData(uri));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_photo)).getDrawable()).getBitmap();
        assertEquals(800, shown.getWidth());
        assertEquals(400, shown.getHeight());

        activity.findViewById(R.id.btn_12).performClick();
        assertEquals(R.drawable.old_12, shadowOf(frame.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.save).performClick();
        // The save is only complete after the main looper has been drained.
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(Will_Soft_Preview_Activity.class.getName(), preview.getComponent().getClassName());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        // The folder must have been empty before this save for exactly one file to be found.
        assertEquals(1, saved.length);
        // The name is IMG_ followed by eight date digits, an underscore, six time digits and .jpg.
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(saved[0].getPath(), preview.getStringExtra("ImagePath"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        Bitmap border = BitmapFactory.decodeResource(activity.getResources(), R.drawable.old_12);
        // Left edge: the frame's colour there; middle: the blue photo (JPEG, so roughly).
        int edge = image.getPixel(1, image.getHeight() / 2), want = border.getPixel(1, border.getHeight() / 2);
        assertEquals(Color.red(want), Color.red(edge), 12);
        assertEquals(Color.green(want), Color.green(edge), 12);
        assertEquals(Color.blue(want), Color.blue(edge), 12);
        int middle = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // The centre shows the blue photo through the frame, within JPEG tolerance.
        assertTrue(Color.blue(middle) > 240 && Color.red(middle) < 16 && Color.green(middle) < 16);

        activity.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI is a content URI under the app's provider authority, not a file path.
        assertTrue(stream.toString().startsWith("content://com.dradavia.agefacebooth.makemeoldphotoeditor.provider/"));

        activity.findViewById(R.id.btnBack).performClick();
        // Back opens the selection screen and finishes the editor.
        assertEquals(Will_Soft_SelectionScreen.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveIsReportedAndOpensNothing() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Will_Soft_LandscapeFrameEditor activity = open();
        // A file where the app's picture folder belongs: the JPEG can't be written.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        // Creates the Pictures folder so that createNewFile can put a plain file where the app's
        // folder belongs.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        // Save and share each report the failure with a toast and start no activity.
        for (int button : new int[]{R.id.save, R.id.share}) {
            activity.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void cancelledPickClosesTheEditor() {
        Will_Soft_LandscapeFrameEditor activity = open();
        // Unlike the category screen, the frame editor closes when the pick is cancelled.
        shadowOf(activity).receiveResult(pickFromGallery(activity), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    private static Will_Soft_LandscapeFrameEditor open() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("type", "old");
        return Robolectric.buildActivity(Will_Soft_LandscapeFrameEditor.class, intent).setup().get();
    }

    /** Camera button, then gallery in its dialog, with both permissions granted: the picker it starts. */
    private static Intent pickFromGallery(Activity activity) {
        // Granting before the tap makes the launch go straight to the picker without a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The editor launches its picker with request code 1.
        assertEquals(1, pick.requestCode);
        return pick.intent;
    }
}
