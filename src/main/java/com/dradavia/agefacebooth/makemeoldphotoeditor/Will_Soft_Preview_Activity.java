/*
 * Displays the picture an editor has just saved, with a back button.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/** Shows the JPEG that an editor has just saved, named by the "ImagePath" extra. */
public class Will_Soft_Preview_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.will_soft_preview);
		ImageView image = findViewById(R.id.image);
		// decodeFile returns null for a missing or unreadable path, which leaves the view blank.
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("ImagePath")));
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
