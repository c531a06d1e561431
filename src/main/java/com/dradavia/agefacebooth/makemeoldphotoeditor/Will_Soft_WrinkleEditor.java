/*
 * Lays a movable, resizable wrinkle image over the cropped face and saves what is shown as a JPEG.
 * A thumbnail tap loads the matching drawable, and save captures the whole wrinkle_layout, so the
 * file contains the face and the wrinkle at the position and scale the user set. A successful save
 * opens the preview, a failed one shows a toast, and back returns to the selection screen.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Category 3: puts one of four wrinkles over the cropped face held in Will_Soft_CropScreen.cropBitmap
 * and saves the two together as a JPEG.
 */
public class Will_Soft_WrinkleEditor extends Activity implements View.OnClickListener {

	/**
	 * Parallel to WRINKLES: the thumbnail at index i loads the drawable at index i, so both arrays
	 * must keep the same order and length.
	 */
	private static final int[] THUMBS = {R.id.wrinkle_1, R.id.wrinkle_2, R.id.wrinkle_3, R.id.wrinkle_4};
	private static final int[] WRINKLES = {R.drawable.wrinkle_1, R.drawable.wrinkle_2, R.drawable.wrinkle_3, R.drawable.wrinkle_4};
	private ImageView img_wrinkle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.will_soft_wrinkle_editor);
		((ImageView) findViewById(R.id.image_face)).setImageBitmap(Will_Soft_CropScreen.cropBitmap);
		img_wrinkle = findViewById(R.id.image_wrinkle);
		// One finger drags the wrinkle and two fingers scale it; the face image stays put.
		img_wrinkle.setOnTouchListener(new Will_Soft_MultiTouchListener());
		for (int id : THUMBS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The loop runs for every click but matches only thumbnail ids, so save and back fall
		// through to the checks below.
		for (int i = 0; i < THUMBS.length; i++) {
			if (v.getId() == THUMBS[i]) {
				img_wrinkle.setImageResource(WRINKLES[i]);
			}
		}
		if (v.getId() == R.id.save) {
			// The layout is captured as it is currently drawn, with the wrinkle's translation and
			// scale applied.
			String path = saveBitmap(Will_Soft_CropScreen.getBitmapFromView(findViewById(R.id.wrinkle_layout)));
			if (path == null) {
				Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent in = new Intent(this, Will_Soft_Preview_Activity.class);
			in.putExtra("ImagePath", path);
			startActivity(in);
		} else if (v.getId() == R.id.btnBack) {
			onBackPressed();
		}
	}

	/** Writes Pictures/<app_name>/IMG_yyyyMMdd_HHmmss.jpg, as the other editors do, and returns its path, or null when it can't. */
	private String saveBitmap(Bitmap bitmap) {
		String name = getString(R.string.app_name);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
		// A folder that cannot be created is only logged; the write below then fails and the
		// method returns null.
		if (!folder.exists() && !folder.mkdirs()) {
			Log.d(name, "Oops! Failed create AgeFace directory");
		}
		// The name has one-second resolution, for example IMG_ followed by yyyyMMdd, an underscore
		// and HHmmss.
		File file = new File(folder, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(file)) {
			// A false return from compress becomes an IOException, so one catch covers both kinds
			// of failure.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
				throw new IOException("JPEG not written");
			}
		} catch (IOException e) {
			Log.d(name, "Cannot write " + file);
			return null;
		}
		// Asks the media scanner to index the new file so that gallery apps can list it.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file.getPath();
	}

	@Override
	public void onBackPressed() {
		// Back opens the selection screen and finishes this one instead of returning to the crop
		// screen.
		startActivity(new Intent(this, Will_Soft_SelectionScreen.class));
		finish();
	}
}
