/*
 * Robolectric tests of the saved-work album. The first test writes three red JPEGs into the app's
 * Pictures folder and opens the album. It waits for the thumbnails, then follows a cell click into
 * the preview screen and pages, shares and deletes there. Finally it hands the preview's result
 * back so the album reloads. The second test opens the album with nothing written and expects an
 * empty grid.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** My work: the album grid of saved pictures, its preview pager, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkAlbumTest {

    @Test
    public void albumShowsSavedPicturesAndPreviewSharesAndDeletes() throws Exception {
        // The album lists this folder, Pictures/<app name>; mkdirs lets the JPEG writes below
        // succeed when the folder does not exist yet.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int i = 0; i < 3; i++) {
            File jpg = new File(dir, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(jpg)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Times of 1,000,000, 2,000,000 and 3,000,000 ms make IMG_2 newest, so a newest-first
            // album shows IMG_2, IMG_1, IMG_0 in cells 0, 1, 2.
            jpg.setLastModified(1000000L * (i + 1));
        }

        Will_Soft_MyWorkAlbum album = Robolectric.setupActivity(Will_Soft_MyWorkAlbum.class);
        GridView grid = album.findViewById(R.id.grid);
        // Glide decodes on its own threads and hands the thumbnails to the main looper.
        int loaded = 0;
        // Polls for up to 10 s in 20 ms steps, idling the main looper each round and recounting
        // from zero the cells whose ImageView has a drawable, until all three have one.
        for (long end = System.currentTimeMillis() + 10000; loaded < 3 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            loaded = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                loaded += ((ImageView) grid.getChildAt(i)).getDrawable() != null ? 1 : 0;
            }
        }
        assertEquals(3, grid.getChildCount());
        // Fails when the 10 s ran out before the third thumbnail arrived.
        assertEquals(3, loaded);

        // Newest first: the second cell is IMG_1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The album starts the preview for a result, which is what lets the test pass the
        // preview's result back through receiveResult at the end.
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Will_Soft_WorkPreview.class.getName(), started.intent.getComponent().getClassName());
        // The clicked position reaches the preview through a static field, not through the intent.
        assertEquals(1, Will_Soft_WorkPreview.displayPosition);

        Will_Soft_WorkPreview preview = Robolectric.buildActivity(Will_Soft_WorkPreview.class, started.intent).setup().get();
        TextView cur = preview.findViewById(R.id.txtCurPo);
        // The counter is 1-based: position 1 shows "2" of "3".
        assertEquals("2", cur.getText().toString());
        assertEquals("3", ((TextView) preview.findViewById(R.id.txtTotal)).getText().toString());
        // The third child of R.id.lay holds the action buttons; index 3 pages forward, from "2" to
        // "3", so the preview now shows IMG_0.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) preview.findViewById(R.id.lay)).getChildAt(2);
        buttons.getChildAt(3).performClick();
        assertEquals("3", cur.getText().toString());

        // The loaded interstitial closes and the chooser opens with the page showing, the third.
        File shown = new File(dir, "IMG_0.jpg");
        // Index 1 is share; the interstitial here reports displayed and then dismissed at once, so
        // the chooser is started inside this click.
        buttons.getChildAt(1).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Expected URI: the FileProvider authority (package name plus ".provider"), the path
        // "root" and then the file's canonical path; decoding first undoes the URI's
        // percent-escapes.
        assertEquals("content://com.dradavia.agefacebooth.makemeoldphotoeditor.provider/root" + shown.getCanonicalPath(),
                Uri.decode(stream.toString()));

        // Delete acts on the page showing too: no keeps it, yes removes it.
        buttons.getChildAt(2).performClick();
        // Index 2 opens a confirmation popup, kept in the preview's pwindo field, instead of
        // deleting at once.
        assertTrue(preview.pwindo.isShowing());
        preview.pwindo.getContentView().findViewById(R.id.no).performClick();
        assertFalse(preview.pwindo.isShowing());
        assertTrue(shown.exists());
        buttons.getChildAt(2).performClick();
        preview.pwindo.getContentView().findViewById(R.id.yes).performClick();
        assertFalse(shown.exists());
        assertTrue(preview.isFinishing());
        // Result code 10 is what the preview sets after a delete before finishing.
        assertEquals(10, shadowOf(preview).getResultCode());

        // Feeds the preview's result code and intent into the album as if the preview had
        // returned.
        shadowOf(album).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // Two of the three files remain, so the reloaded grid counts 2.
        assertEquals(2, grid.getCount());
    }

    @Test
    public void albumWithoutSavedPicturesIsEmpty() {
        // No pictures are written in this test, so the album is expected to list none.
        Will_Soft_MyWorkAlbum album = Robolectric.setupActivity(Will_Soft_MyWorkAlbum.class);
        assertEquals(0, ((GridView) album.findViewById(R.id.grid)).getCount());
    }
}
