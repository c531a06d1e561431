/*
 * Runs a frame editor screen where the user picks a photo from the camera or the gallery, shows it
 * together with a frame image, and saves or shares the combined picture. The "type" extra read at
 * creation decides whether the 23 thumbnails and the frame are filled in, and only "old" is
 * handled. Thumbnail taps go through the activity's shared onClick to SetFrame, which swaps the
 * frame drawable. Save and share both run getScreenSnapShot on the UI thread before their
 * background step, which leaves the result in the shared filepath field. Each task then checks
 * that field to open a preview or a share chooser. An interstitial ad is loaded on create,
 * destroyed on pause and loaded again on resume.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Will_Soft_LandscapeFrameEditor extends Activity implements View.OnClickListener, Will_Soft_Imageutils.ImageAttachmentListener {

    /**
     * Counter advanced by load_ads after each attached photo; it cycles through 1, 2, 1, 2.
     */
    public int int_adz_num = 0;
    /**
     * Set to 0 when the screen is created from an intent, and set to 1 when the user leaves
     * through onBackPressed or OnBackTask.
     */
    public int int_backPress = 0;
    private LinearLayout ll_photo, ll_save, ll_share;
    private ImageView img_photo, img_frame;
    private String str_type = "";
    private Will_Soft_Imageutils imageutils;
    /**
     * Static folder name, refilled from the app_name string at each save; it names the Pictures
     * subfolder and also serves as the log tag.
     */
    private static String IMAGE_DIRECTORY_NAME;
    private ProgressDialog prgDialog;
    ImageButton back;
    private InterstitialAd interstitialAd;
    /**
     * True between onPause and the next onResume. onResume uses it to reload the ad only after a
     * pause, and saves uses it to skip showing the ad.
     */
    private boolean isPause = false;

    /**
     * The 23 thumbnail buttons. Each uses this activity as its click listener, and img_n maps to
     * frame drawable old_n in SetFrame.
     */
    private ImageView img_1, img_2, img_3, img_4, img_5, img_6, img_7, img_8, img_9, img_10, img_11, img_12, img_13,
            img_14, img_15, img_16, img_17, img_18, img_19, img_20, img_21, img_22, img_23;

    //*********/////////////// Facebook interstitial ads  //////////////************//
    public void loadInterstitial() {
        // A new ad object is built on every call, using the placement id from the intertial string
        // resource, and it replaces whatever the field held before.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources()
                .getString(R.string.intertial));
        // Every callback is empty, so load errors and dismissals have no effect on the editor;
        // saves only calls show and catches any exception from it.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        interstitialAd.loadAd();
    }

    @Override
    protected void onPause() {
        // Recorded before the ad is destroyed so that onResume knows a fresh ad must be loaded.
        isPause = true;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad that onPause destroyed is loaded again.
        if (isPause) {
            loadInterstitial();
        }
        // Cleared so that a resume without a prior pause does not load a second ad. The first
        // resume after onCreate is such a case, and onCreate has already loaded one.
        isPause = false;
    }

    private void requestNewInterstitial() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The ad starts loading before the layout is set; it is built with the application
        // context, so it needs no view.
        loadInterstitial();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_land_frame_editor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // SetDpImage needs str_type, so the extra is read first. SetDpImage also looks up the back
        // button that is used just below.
        if (intent != null) {
            str_type = intent.getStringExtra("type");
            int_backPress = 0;
            SetDpImage();
        }

        // back is assigned inside SetDpImage, so this line relies on that call having run above.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds the editor's views and listeners. The photo view gets a Will_Soft_MultiTouchListener,
     * save and share each start a new AsyncTask per tap, and the camera button opens the source
     * dialog. The Will_Soft_Imageutils helper is built with this activity, which implements its
     * ImageAttachmentListener interface. It ends by filling the thumbnails for the current type.
     */
    private void SetDpImage() {
        img_frame = findViewById(R.id.image_frame);
        img_photo = findViewById(R.id.image_photo);
        back = findViewById(R.id.btnBack);

        img_photo.setOnTouchListener(new Will_Soft_MultiTouchListener());
        imageutils = new Will_Soft_Imageutils(this);

        ll_save = findViewById(R.id.save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new saves().execute("");
            }
        });
        ll_share = findViewById(R.id.share);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new shares().execute("");
            }
        });
        ll_photo = findViewById(R.id.camera);
        ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPhoto();
            }
        });

        // One non-cancelable progress dialog is shared by saves, shares and OnBackTask.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);

        img_1 = findViewById(R.id.btn_1);
        img_2 = findViewById(R.id.btn_2);
        img_3 = findViewById(R.id.btn_3);
        img_4 = findViewById(R.id.btn_4);
        img_5 = findViewById(R.id.btn_5);
        img_6 = findViewById(R.id.btn_6);
        img_7 = findViewById(R.id.btn_7);
        img_8 = findViewById(R.id.btn_8);
        img_9 = findViewById(R.id.btn_9);
        img_10 = findViewById(R.id.btn_10);
        img_11 = findViewById(R.id.btn_11);
        img_12 = findViewById(R.id.btn_12);
        img_13 = findViewById(R.id.btn_13);
        img_14 = findViewById(R.id.btn_14);
        img_15 = findViewById(R.id.btn_15);
        img_16 = findViewById(R.id.btn_16);
        img_17 = findViewById(R.id.btn_17);
        img_18 = findViewById(R.id.btn_18);
        img_19 = findViewById(R.id.btn_19);
        img_20 = findViewById(R.id.btn_20);
        img_21 = findViewById(R.id.btn_21);
        img_22 = findViewById(R.id.btn_22);
        img_23 = findViewById(R.id.btn_23);

        // The activity itself handles all 23 taps, so SetFrame must tell the thumbnails apart by
        // identity.
        img_1.setOnClickListener(this);
        img_2.setOnClickListener(this);
        img_3.setOnClickListener(this);
        img_4.setOnClickListener(this);
        img_5.setOnClickListener(this);
        img_6.setOnClickListener(this);
        img_7.setOnClickListener(this);
        img_8.setOnClickListener(this);
        img_9.setOnClickListener(this);
        img_10.setOnClickListener(this);
        img_11.setOnClickListener(this);
        img_12.setOnClickListener(this);
        img_13.setOnClickListener(this);
        img_14.setOnClickListener(this);
        img_15.setOnClickListener(this);
        img_16.setOnClickListener(this);
        img_17.setOnClickListener(this);
        img_18.setOnClickListener(this);
        img_19.setOnClickListener(this);
        img_20.setOnClickListener(this);
        img_21.setOnClickListener(this);
        img_22.setOnClickListener(this);
        img_23.setOnClickListener(this);

        SetMiniFrame(str_type);
    }

    /**
     * For type "old", compared ignoring case so "OLD" also matches, each thumbnail shows thambha_n
     * and the frame starts as old_7. Any other type leaves the thumbnails and the frame as the
     * layout defines them.
     */
    private void SetMiniFrame(String str_type) {
        if (str_type.equalsIgnoreCase("old")) {
            img_1.setImageResource(R.drawable.thambha_1);
            img_2.setImageResource(R.drawable.thambha_2);
            img_3.setImageResource(R.drawable.thambha_3);
            img_4.setImageResource(R.drawable.thambha_4);
            img_5.setImageResource(R.drawable.thambha_5);
            img_6.setImageResource(R.drawable.thambha_6);
            img_7.setImageResource(R.drawable.thambha_7);
            img_8.setImageResource(R.drawable.thambha_8);
            img_9.setImageResource(R.drawable.thambha_9);
            img_10.setImageResource(R.drawable.thambha_10);
            img_11.setImageResource(R.drawable.thambha_11);
            img_12.setImageResource(R.drawable.thambha_12);
            img_13.setImageResource(R.drawable.thambha_13);
            img_14.setImageResource(R.drawable.thambha_14);
            img_15.setImageResource(R.drawable.thambha_15);
            img_16.setImageResource(R.drawable.thambha_16);
            img_17.setImageResource(R.drawable.thambha_17);
            img_18.setImageResource(R.drawable.thambha_18);
            img_19.setImageResource(R.drawable.thambha_19);
            img_20.setImageResource(R.drawable.thambha_20);
            img_21.setImageResource(R.drawable.thambha_21);
            img_22.setImageResource(R.drawable.thambha_22);
            img_23.setImageResource(R.drawable.thambha_23);

            img_frame.setImageResource(R.drawable.old_7);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick goes to the helper along with its request code, which is 1 from both
        // launchCamera and launchGallery. Cancelling either picker finishes the editor, and any
        // other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            this.imageutils.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded to the helper unchanged; the activity keeps no
        // permission state of its own.
        this.imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        // The picked bitmap goes through Will_Soft_Utility.getResizedBitmap with 800 before it is
        // displayed. The from, filename and uri arguments are not used here.
        Bitmap bitmap = Will_Soft_Utility.getResizedBitmap(file, 800);
        img_photo.setImageBitmap(bitmap);
        // Each attached photo advances the ad counter once.
        load_ads();
    }

    private void AddPhoto() {
        // A title-less dialog offers the two sources. Each button starts its picker with request
        // code 1 and closes the dialog, and the result comes back through onActivityResult.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.will_soft_landcamera_layout);
        ImageView dialog_img_gallery = dialog.findViewById(R.id.dialog_img_gallery);
        ImageView dialog_img_camera = dialog.findViewById(R.id.dialog_img_camera);

        dialog_img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageutils.launchCamera(1);
                dialog.dismiss();
            }
        });
        dialog_img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageutils.launchGallery(1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Keeps int_adz_num cycling between 1 and 2. From 0 it becomes 1, then 2; at 2 it is reset to
     * 0 and incremented, so the third call gives 1 again.
     */
    private void load_ads() {
        if (int_adz_num == 2) {
            int_adz_num = 0;
        }
        int_adz_num++;
    }

    @Override
    public void onClick(View v) {
        // Only the thumbnails register this activity as their listener, so every click here is a
        // frame choice.
        SetFrame(v);
    }

    /**
     * Compares the clicked view by reference against each thumbnail. The four chains hold six,
     * six, six and five cases and run independently, but a view equals at most one thumbnail, so
     * at most one drawable is set. For example, tapping img_9 misses the first chain, sets old_9
     * in the second and misses the rest. For any type other than "old" nothing happens.
     */
    private void SetFrame(View v) {
        if (str_type.equalsIgnoreCase("old")) {
            if (v == img_1) {
                img_frame.setImageResource(R.drawable.old_1);
            } else if (v == img_2) {
                img_frame.setImageResource(R.drawable.old_2);
            } else if (v == img_3) {
                img_frame.setImageResource(R.drawable.old_3);
            } else if (v == img_4) {
                img_frame.setImageResource(R.drawable.old_4);
            } else if (v == img_5) {
                img_frame.setImageResource(R.drawable.old_5);
            } else if (v == img_6) {
                img_frame.setImageResource(R.drawable.old_6);
            }
            if (v == img_7) {
                img_frame.setImageResource(R.drawable.old_7);
            } else if (v == img_8) {
                img_frame.setImageResource(R.drawable.old_8);
            } else if (v == img_9) {
                img_frame.setImageResource(R.drawable.old_9);
            } else if (v == img_10) {
                img_frame.setImageResource(R.drawable.old_10);
            } else if (v == img_11) {
                img_frame.setImageResource(R.drawable.old_11);
            } else if (v == img_12) {
                img_frame.setImageResource(R.drawable.old_12);
            }
            if (v == img_13) {
                img_frame.setImageResource(R.drawable.old_13);
            } else if (v == img_14) {
                img_frame.setImageResource(R.drawable.old_14);
            } else if (v == img_15) {
                img_frame.setImageResource(R.drawable.old_15);
            } else if (v == img_16) {
                img_frame.setImageResource(R.drawable.old_16);
            } else if (v == img_17) {
                img_frame.setImageResource(R.drawable.old_17);
            } else if (v == img_18) {
                img_frame.setImageResource(R.drawable.old_18);
            }
            if (v == img_19) {
                img_frame.setImageResource(R.drawable.old_19);
            } else if (v == img_20) {
                img_frame.setImageResource(R.drawable.old_20);
            } else if (v == img_21) {
                img_frame.setImageResource(R.drawable.old_21);
            } else if (v == img_22) {
                img_frame.setImageResource(R.drawable.old_22);
            } else if (v == img_23) {
                img_frame.setImageResource(R.drawable.old_23);
            }
        }
    }

    void getScreenSnapShot() {
        View view1 = findViewById(R.id.frame_layout);
        view1.setDrawingCacheEnabled(true);
        view1.buildDrawingCache(true);
        // The drawing cache covers frame_layout, so the saved image is the photo and the frame
        // overlay together; this runs on the UI thread, from the tasks' onPreExecute.
        Bitmap b = view1.getDrawingCache();
        // The bitmap returned by TrimBitmap replaces the cached one before it is saved.
        b = Will_Soft_Utility.TrimBitmap(b);
        saveBitmap(b);
        // Disabling and destroying the cache after the save releases it, so the next snapshot is
        // built again from the current photo and frame.
        view1.setDrawingCacheEnabled(false);
        view1.destroyDrawingCache();
    }

    /**
     * Path of the last snapshot written by saveBitmap, or null after a failed write. saves and
     * shares read it once getScreenSnapShot has returned.
     */
    String filepath;
    /**
     * File uri of the last saved image, used as the data of the media scan broadcast.
     */
    private Uri contentUri;

    /**
     * Writes the bitmap as a JPEG at quality 100 into a subfolder of the public Pictures directory
     * named after the app. The file name is "IMG_" plus the local time formatted as
     * yyyyMMdd_HHmmss, so two saves within the same second get the same name and the second
     * overwrites the first. A failed mkdirs is only logged; the write that follows then normally
     * fails and sets filepath to null.
     */
    public void saveBitmap(Bitmap bitmap) {
        IMAGE_DIRECTORY_NAME = getResources().getString(R.string.app_name);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create AgeFace directory");
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        filepath = folder.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";

        // filepath is assigned before the write is attempted; when opening or writing the file
        // fails it is set back to null, which the tasks report as a failed save.
        File imagePath = new File(filepath);
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            // A false return from compress is turned into an IOException, so it takes the same
            // failure path as a file that cannot be opened.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("JPEG not written");
            }
            fos.flush();
        } catch (IOException e) {
            filepath = null;
            return;
        }
        // The media scan broadcast is sent once the write succeeded; it lets gallery apps pick
        // up the new file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        contentUri = Uri.fromFile(new File(filepath));
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onBackPressed() {
        // Back opens Will_Soft_SelectionScreen as a new activity and finishes this editor,
        // whatever screen lies beneath it.
        int_backPress = 1;
        startActivity(new Intent(this, Will_Soft_SelectionScreen.class));
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * In the share flow, onPreExecute shows the dialog and takes the snapshot on the UI thread.
     * doInBackground only reports whether a file was written, and onPostExecute offers that file
     * to other apps.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // No work happens off the UI thread here; the result just mirrors whether saveBitmap
            // left a path.
            return filepath != null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            prgDialog.dismiss();
            if (!result) {
                Toast.makeText(getApplicationContext(), "Save Failed", 200).show();
                return;
            }
            // filepath was set by getScreenSnapShot in onPreExecute, which always finishes
            // before onPostExecute runs.
            File file = new File(filepath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // getUriForFile needs a FileProvider registered under the package name plus
            // ".provider", with paths that cover the saved file; otherwise it throws
            // IllegalArgumentException.
            Uri finalUri = FileProvider.getUriForFile(Will_Soft_LandscapeFrameEditor.this, getPackageName() + ".provider", file);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, finalUri);

            startActivity(Intent.createChooser(shareIntent, "Share image using"));
        }
    }

    /**
     * In the save flow, the snapshot step is the same as in shares. Afterwards it opens
     * Will_Soft_Preview_Activity with the saved path and tries to show the interstitial.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return filepath != null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            prgDialog.hide();
            if (!result) {
                Toast.makeText(getApplicationContext(), "Save Failed", 200).show();
                return;
            }

            Intent i = new Intent(Will_Soft_LandscapeFrameEditor.this, Will_Soft_Preview_Activity.class);
            // The preview screen receives the saved path under the "ImagePath" key.
            i.putExtra("ImagePath", filepath);
            // With CLEAR_TOP and SINGLE_TOP, an existing preview instance in the task is reused:
            // activities above it are closed and it receives the intent, rather than another copy
            // being stacked.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);

            try {
                // onPause destroys the ad and onResume loads it again; the show call is still
                // guarded and wrapped.
                if (!isPause) {
                    interstitialAd.show();
                }
            } catch (Exception e) {
                // the ad may be missing or already destroyed; showing it is optional
            }
            Toast.makeText(getApplicationContext(), "Save Successfully", 200).show();
        }
    }

    /**
     * Shows the progress dialog, waits two seconds in the background, then hides the dialog, marks
     * the back press and finishes the editor. An interrupted sleep is only printed, and the task
     * still returns true.
     */
    private class OnBackTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            prgDialog.hide();
            int_backPress = 1;
            finish();
        }
    }
}
