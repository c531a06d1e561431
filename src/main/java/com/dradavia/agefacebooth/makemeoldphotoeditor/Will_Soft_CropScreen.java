/*
 * Shows the image held in Will_Soft_CategoryScreen.imgebit with a Will_Soft_MultiTouchListener on
 * its view, then on the crop button captures the screen_layout view as a bitmap. A background task
 * passes the capture to Will_Soft_CameraUtils.getResizedBitmap with 400 by 400 and stores the
 * result in the static cropBitmap. It then opens the next editor chosen by
 * Will_Soft_CameraUtils.int_category_num and closes this screen.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

public class Will_Soft_CropScreen extends Activity {

	private ImageView touchImageView;
	ImageButton back;
	/**
	 * Public and static, so it outlives this activity; it first holds the raw capture, then the
	 * value returned by getResizedBitmap.
	 */
	public static Bitmap cropBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.will_soft_crop_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		touchImageView = findViewById(R.id.image);
		touchImageView.setImageBitmap(Will_Soft_CategoryScreen.imgebit);
		back = findViewById(R.id.btnBack);

		touchImageView.setOnTouchListener(new Will_Soft_MultiTouchListener());
		findViewById(R.id.crop_btn).setOnClickListener(
				new CropButtonListener());
		findViewById(R.id.back_btn).setOnClickListener(
				new BackButtonListener());

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	class CropButtonListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A new task object is made on every tap because an AsyncTask instance can be executed
			// only once.
			new saves().execute();

		}

	}

	private class saves extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// The view is drawn here, on the UI thread; only the scaling runs in the background.
			cropBitmap = getBitmapFromView(findViewById(R.id.screen_layout));
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// Runs after onPreExecute, so cropBitmap already holds the capture when it is passed
			// in here.
			cropBitmap = Will_Soft_CameraUtils.getResizedBitmap(cropBitmap,400,400);

			// The result is always true; onPostExecute ignores it.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Value 2 opens the overlay screen with extra "type" set to "old", value 3 opens the
			// wrinkle editor; any other value opens nothing, yet finish() still closes this
			// screen.
			if (Will_Soft_CameraUtils.int_category_num == 2) {
				Intent intent = new Intent(Will_Soft_CropScreen.this,
						Will_Soft_OverlayActivity.class);
				intent.putExtra("type", "old");
				startActivity(intent);
			
			} 
			else if(Will_Soft_CameraUtils.int_category_num == 3) {
				Intent intent = new Intent(Will_Soft_CropScreen.this,
						Will_Soft_WrinkleEditor.class);
				startActivity(intent);
			} 
			finish();
		}
	}

	class BackButtonListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();

		}

	}

	public static Bitmap getBitmapFromView(View view) {
		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.TRANSPARENT);
		// Drawn after the background, so the view's content lands on top of it.
		view.draw(canvas);
		return returnedBitmap;
	}

}
