/*
 * Lets the user pick frames, age stickers or wrinkles, and for the last two fetches a photo and
 * hands it to the crop screen. Frames forward the incoming "type" extra to the frame editor and
 * need no photo. The sticker and wrinkle buttons first set the shared int_category_num and then
 * open a camera-or-gallery dialog. Will_Soft_Imageutils launches the picker and handles
 * permissions, but only if this activity passes its result callbacks on to it. Its
 * image_attachment callback fills imgebit before the crop screen starts, because the crop screen
 * reads both statics when it opens.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Chooses the way on: frames open the frame editor; age stickers (category 2) and wrinkles
 * (category 3) take a photo into imgebit and open the crop screen.
 */
public class Will_Soft_CategoryScreen extends Activity implements View.OnClickListener, Will_Soft_Imageutils.ImageAttachmentListener {

	/**
	 * Static hand-off to the crop screen, replaced on each picked photo; it is scaled so its
	 * longer side is 800, so 1000x500 becomes 800x400.
	 */
	public static Bitmap imgebit;
	private Will_Soft_Imageutils imageutils;
	private String str_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.will_soft_category_screen);
		// May be null when the extra is absent; only the frames branch passes it on.
		str_type = getIntent().getStringExtra("type");
		// The helper casts this activity to ImageAttachmentListener, so the implements clause is
		// required.
		imageutils = new Will_Soft_Imageutils(this);
		findViewById(R.id.frames).setOnClickListener(this);
		findViewById(R.id.stickers).setOnClickListener(this);
		findViewById(R.id.wrinkles).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.frames) {
			Intent intent = new Intent(this, Will_Soft_LandscapeFrameEditor.class);
			intent.putExtra("type", str_type);
			startActivity(intent);
		} else if (v.getId() == R.id.btnBack) {
			onBackPressed();
		} else {
			// Any click that is neither frames nor back lands here: stickers gives 2, every other
			// id gives 3.
			Will_Soft_CameraUtils.int_category_num = v.getId() == R.id.stickers ? 2 : 3;
			AddPhoto();
		}
	}

	private void AddPhoto() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.will_soft_landcamera_layout);
		View.OnClickListener source = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.dialog_img_camera) {
					// Request code 1 comes back as the from argument of image_attachment.
					imageutils.launchCamera(1);
				} else {
					imageutils.launchGallery(1);
				}
				dialog.dismiss();
			}
		};
		dialog.findViewById(R.id.dialog_img_camera).setOnClickListener(source);
		dialog.findViewById(R.id.dialog_img_gallery).setOnClickListener(source);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery leaves this screen as it was.
		if (resultCode == RESULT_OK) {
			// The helper reads data without checking it, so only OK results are passed on.
			imageutils.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Without this forwarding, a launch that is waiting for permission would never start.
		imageutils.request_permission_result(requestCode, permissions, grantResults);
	}

	@Override
	public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
		// A small camera picture is scaled up too: 200x100 becomes 800x400.
		imgebit = Will_Soft_Utility.getResizedBitmap(file, 800);
		startActivity(new Intent(this, Will_Soft_CropScreen.class));
	}
}
