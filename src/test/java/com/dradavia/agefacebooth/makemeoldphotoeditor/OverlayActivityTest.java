/*
 * Robolectric tests of the sticker overlay, opened as if from the crop screen: a 400x400 blue
 * bitmap in the static cropBitmap and the extra type "old". Helpers send touches along the
 * canvas's middle row and compare canvas snapshots with each sticker's reference pixel, within a
 * tolerance. The tests cover adding and dragging stickers, saving to a JPEG and previewing it,
 * sharing and going back. They also cover save and share failing, and selecting and deleting
 * stickers.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The age-sticker overlay: stickers over the cropped photo, save, share and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OverlayActivityTest {
    private Will_Soft_OverlayActivity overlay;
    private View canvas;
    /**
     * Half the canvas width, used as both x and y of the point where new stickers are checked.
     */
    private int c;

    @Before
    public void openFromCrop() {
        // AsyncTasks run inline on the calling thread, so the background work of save and share is
        // done by the time performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The overlay reads its photo from this static field, so it must be set before the
        // activity is built.
        Will_Soft_CropScreen.cropBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Will_Soft_CropScreen.cropBitmap.eraseColor(Color.BLUE);
        overlay = Robolectric.buildActivity(Will_Soft_OverlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Will_Soft_OverlayActivity.class).putExtra("type", "old")).setup().get();
        canvas = overlay.findViewById(R.id.turboImageView_Stickers);
        // Read after setup() has laid the screen out; the w360dp-h640dp qualifiers give the canvas
        // a fixed, nonzero size.
        c = canvas.getWidth() / 2;
    }

    private static int sticker(int res) {
        // Reference colour of a sticker: pixel (48,48) of its decoded resource, compared with what
        // the canvas shows where that sticker lies.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), res).getPixel(48, 48);
    }

    private void touch(int action, int x) {
        // Down time and event time are both 0 and y is always c, so every touch lies on the
        // canvas's middle row.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, c, 0));
    }

    private static void assertColor(int expected, int actual) {
        // Sums the absolute red, green and blue differences and ignores alpha; for example,
        // 0xFF0000FF against 0xFF0A0AF0 gives 10+10+15=35, under 40, so it passes, which leaves
        // room for JPEG and scaling error.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), diff < 40);
    }

    private Bitmap drawn() {
        // Snapshots the canvas with the app's own view-to-bitmap helper, so the pixels are what
        // the save code would draw.
        return Will_Soft_CropScreen.getBitmapFromView(canvas);
    }

    @Test
    public void stickersAreAddedMovedDeletedSavedAndShared() {
        ImageView photo = overlay.findViewById(R.id.img_input);
        // assertSame: the overlay shows the very bitmap object from the crop screen, not a copy.
        assertSame(Will_Soft_CropScreen.cropBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());

        overlay.findViewById(R.id.st_3).performClick();
        overlay.findViewById(R.id.st_7).performClick();
        // Both stickers appear at the centre, and rage_7, added last, is on top.
        assertColor(sticker(R.drawable.rage_7), drawn().getPixel(c, c));
        // The new sticker is the selected one: a drag moves it off the first.
        touch(MotionEvent.ACTION_DOWN, c);
        touch(MotionEvent.ACTION_MOVE, c + 100);
        touch(MotionEvent.ACTION_UP, c + 100);
        // After the drag, rage_3 is still at the centre and rage_7 sits 100 px to the right.
        assertColor(sticker(R.drawable.rage_3), drawn().getPixel(c, c));
        assertColor(sticker(R.drawable.rage_7), drawn().getPixel(c + 100, c));

        overlay.findViewById(R.id.btn_save).performClick();
        // Runs the work the save posts to the main looper, so the preview intent has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadowOf(overlay).getNextStartedActivity();
        assertEquals(Will_Soft_Preview_Activity.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("ImagePath"));
        // Eight digits, an underscore, six digits, then .jpg.
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(overlay.getString(R.string.app_name), saved.getParentFile().getName());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertColor(sticker(R.drawable.rage_3), jpeg.getPixel(c, c));
        assertColor(sticker(R.drawable.rage_7), jpeg.getPixel(c + 100, c));
        // (c, 5) is on the middle column near the top edge, outside both stickers, so it shows the
        // blue photo.
        assertColor(Color.BLUE, jpeg.getPixel(c, 5));
        // No selection frame: the corner of the moved sticker's square shows the photo.
        assertColor(Color.BLUE, jpeg.getPixel(c + 100 - 47, c - 47));
        ImageView shown = Robolectric.buildActivity(Will_Soft_Preview_Activity.class, preview).setup().get().findViewById(R.id.image);
        // The preview shows a bitmap as wide as the saved JPEG.
        assertEquals(jpeg.getWidth(), ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        overlay.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(overlay).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(overlay.getPackageName() + ".provider", stream.getAuthority());
        // Share saves its own snapshot and sends that file.
        File shared = new File(overlay.filepath);
        assertTrue(shared.exists());
        assertTrue(stream.getPath().endsWith(shared.getParentFile().getName() + "/" + shared.getName()));

        overlay.onBackPressed();
        // Back starts the selection screen and finishes the overlay.
        assertEquals(Will_Soft_SelectionScreen.class.getName(), shadowOf(overlay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void failedSaveIsReportedAndOpensNothing() throws Exception {
        // To make saving fail, a plain file is created where the app's folder belongs; its parent
        // is made first so createNewFile can succeed.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                overlay.getString(R.string.app_name));
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        // Both buttons must start nothing and show the "Save Failed" toast.
        for (int button : new int[]{R.id.btn_save, R.id.btn_share}) {
            overlay.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(overlay).getNextStartedActivity());
            assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void canvasSelectsTheTopStickerAndDeletesOnlyTheSelectedOne() {
        overlay.findViewById(R.id.st_3).performClick();
        overlay.findViewById(R.id.st_7).performClick();

        // A touch on empty canvas clears the selection: a drag there moves nothing and delete removes nothing.
        touch(MotionEvent.ACTION_DOWN, 5);
        touch(MotionEvent.ACTION_MOVE, c);
        touch(MotionEvent.ACTION_UP, c);
        overlay.findViewById(R.id.btn_delete).performClick();
        // rage_7 is still at the centre: the drag did not move it and delete did not remove it.
        assertColor(sticker(R.drawable.rage_7), drawn().getPixel(c, c));

        // A tap where both lie selects the top one, and delete removes just that one.
        touch(MotionEvent.ACTION_DOWN, c);
        touch(MotionEvent.ACTION_UP, c);
        overlay.findViewById(R.id.btn_delete).performClick();
        // Only the top sticker was removed, so rage_3 beneath it shows at the centre.
        assertColor(sticker(R.drawable.rage_3), drawn().getPixel(c, c));

        overlay.findViewById(R.id.btn_deleteall).performClick();
        // The photo sits in a separate ImageView, so an empty canvas is transparent: alpha 0 at
        // the centre.
        assertEquals(0, Color.alpha(drawn().getPixel(c, c)));
    }
}
