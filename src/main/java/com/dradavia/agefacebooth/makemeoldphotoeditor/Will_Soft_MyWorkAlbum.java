/*
 * Lists the saved JPEGs and opens a preview for the one the user taps. loadWork refills the static
 * imagePaths and gives the same list to the adapter, so a grid position is also an index into
 * imagePaths. The preview is started for a result under the DELETED code, and only that result
 * code triggers a reload.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Grid of the JPEGs that the editors saved in Pictures/<app_name>, newest first. A tap opens
 * Will_Soft_WorkPreview at that picture; its result 10 (a deletion) reloads the grid.
 */
public class Will_Soft_MyWorkAlbum extends Activity {

	/**
	 * Static and refilled in place, so other classes that hold it see the new contents after a
	 * reload.
	 */
	public static ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Used both as the request code and as the result code that means a picture was deleted.
	 */
	private static final int DELETED = 10;
	private GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.will_soft_my_work_album);
		grid = findViewById(R.id.grid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Will_Soft_WorkPreview.displayPosition = position;
				startActivityForResult(new Intent(Will_Soft_MyWorkAlbum.this, Will_Soft_WorkPreview.class), DELETED);
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		loadWork();
	}

	private void loadWork() {
		// Clearing first stops a reload from listing each file twice.
		imagePaths.clear();
		File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				getString(R.string.app_name)).listFiles();
		// listFiles returns null when the folder is missing, which leaves the grid empty.
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					// Sorts newest first by comparing b to a; Long.compare avoids the overflow
					// that subtracting two long values could cause.
					return Long.compare(b.lastModified(), a.lastModified());
				}
			});
			for (File file : files) {
				// The match is case-sensitive, so a name ending in ".JPG" is skipped.
				if (file.getName().endsWith(".jpg")) {
					imagePaths.add(file.getPath());
				}
			}
		}
		grid.setAdapter(new Will_Soft_WorkAdapter(this, imagePaths));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == DELETED) {
			loadWork();
		}
	}
}
