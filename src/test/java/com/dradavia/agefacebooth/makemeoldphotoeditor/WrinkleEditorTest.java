/*
 * One Robolectric test of the wrinkle editor. A blue 400x400 crop bitmap is set and the editor
 * opened, and wrinkle_2 is chosen. Saving must write a JPEG in the app's folder that shows the
 * wrinkle over the face, and open the preview. The test then blocks the folder with a file and
 * checks that saving fails with a toast and starts nothing.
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
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The wrinkle editor: a wrinkle over the cropped face, saved together. */
@RunWith(RobolectricTestRunner.class)
public class WrinkleEditorTest {

    @Test
    public void wrinkleOverTheFaceIsSavedAndPreviewed() throws Exception {
        Will_Soft_CropScreen.cropBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Will_Soft_CropScreen.cropBitmap.eraseColor(Color.BLUE);
        Will_Soft_WrinkleEditor editor = Robolectric.setupActivity(Will_Soft_WrinkleEditor.class);
        ImageView face = editor.findViewById(R.id.image_face);
        assertSame(Will_Soft_CropScreen.cropBitmap, ((BitmapDrawable) face.getDrawable()).getBitmap());

        editor.findViewById(R.id.wrinkle_2).performClick();
        ImageView wrinkle = editor.findViewById(R.id.image_wrinkle);
        // The shadow records which resource the drawable was made from, so this checks that the
        // wrinkle_2 button loaded the wrinkle_2 image.
        assertEquals(R.drawable.wrinkle_2, shadowOf(wrinkle.getDrawable()).getCreatedFromResId());
        // The screen lays the wrinkle out before the user can save.
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.save).performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(Will_Soft_Preview_Activity.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("ImagePath"));
        assertEquals(editor.getString(R.string.app_name), saved.getParentFile().getName());
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        int middle = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        int corner = jpeg.getPixel(2, 2);
        // The see-through wrinkle tints the blue face in the middle; the corner is the face alone.
        assertTrue(Color.red(middle) > 40);
        // At (2,2) the face alone shows: nearly pure blue, with room for JPEG error.
        assertTrue(Color.red(corner) < 16 && Color.blue(corner) > 240);

        // With a file where the folder belongs the save fails: reported, and no preview.
        File folder = saved.getParentFile();
        // The folder can only be deleted once it is empty, so the saved file goes first; && stops
        // at the first step that fails, and the assertion then catches it.
        assertTrue(saved.delete() && folder.delete() && folder.createNewFile());
        editor.findViewById(R.id.save).performClick();
        // Null means the failed save started no activity.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
    }
}
