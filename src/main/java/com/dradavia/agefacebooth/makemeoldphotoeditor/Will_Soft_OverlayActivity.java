/*
 * Builds a sticker editor on top of the crop screen's bitmap. Each of 24 sticker buttons adds a
 * decoded drawable to a Will_Soft_TurboImageView. Save and Share each start an AsyncTask whose
 * onPreExecute clears the selection and calls getScreenSnapShot. That call writes a JPEG through
 * saveBitmap and leaves its path in filepath, or null on failure. The save task opens
 * Will_Soft_Preview_Activity and may show the interstitial, while the share task sends the file
 * through a FileProvider URI. onCreate, onPause, onResume and the save task share the interstitial
 * and the isPause flag.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.will_soft.turboimageview.Will_Soft_MultiTouchObject;
import com.will_soft.turboimageview.Will_Soft_TurboImageView;
import com.will_soft.turboimageview.Will_Soft_TurboImageViewListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen that places stickers over the cropped photo held in Will_Soft_CropScreen.cropBitmap, then saves
 * or shares a JPEG of the composed layout and can show an interstitial after saving.
 */
public class Will_Soft_OverlayActivity extends Activity implements View.OnClickListener,Will_Soft_TurboImageViewListener {

    FrameLayout fram;
    private ImageView img_input;
    private RelativeLayout bg_layout;
    /**
     * Canvas that holds the placed stickers. onClick adds to it, the two delete listeners remove
     * from it, and it is deselected before every capture.
     */
    private Will_Soft_TurboImageView turboImageView_stickers;
    private ImageView btn_delete, btn_deleteall, btn_save, btn_share;
    /**
     * One dialog is shared by the save, share and back tasks. onCreate builds it as
     * non-cancelable, so it stays up until a task's onPostExecute closes it.
     */
    private ProgressDialog progress_dialog;

    /**
     * Path of the JPEG written by the latest saveBitmap call, or null if that write failed. Each
     * capture replaces it, and the save and share tasks read it only after their own onPreExecute
     * has filled it.
     */
    String filepath;
    /**
     * Set by onPause and cleared at the end of onResume. It starts false, so the first onResume
     * after onCreate does not load a second ad on top of the one onCreate already loaded.
     */
    private boolean isPause = false;
    /**
     * Reset to 0 in onCreate and set to 1 by OnBackTask just before it leaves the screen.
     */
    private int int_backPress = 0;

    /**
     * Twenty-four sticker buttons. When str_type is "old", button N shows drawable rage_N and adds
     * that same drawable as a sticker.
     */
    private ImageView btn_st_1, btn_st_2, btn_st_3, btn_st_4, btn_st_5,btn_st_6,
            btn_st_7, btn_st_8, btn_st_9, btn_st_10, btn_st_11,btn_st_12,
            btn_st_13, btn_st_14, btn_st_15, btn_st_16, btn_st_17,btn_st_18,
            btn_st_19, btn_st_20, btn_st_21, btn_st_22, btn_st_23,btn_st_24;

    /**
     * Sticker set name taken from the "type" extra. Only "old", compared ignoring case, selects
     * the rage_ drawables.
     */
    private String str_type = "";

    private InterstitialAd interstitialAd;

    ImageButton back;

    /**
     * Builds a new interstitial with the placement id from R.string.intertial and starts loading
     * it. Every listener callback is empty, so load errors are ignored and the ad is shown only
     * from the save task.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.intertial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }
            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * The interstitial is destroyed on every pause and loaded again in onResume.
     */
    protected void onPause() {
        // The flag is raised before the ad is destroyed, so a save task that finishes while the
        // activity is paused skips show on the destroyed ad.
        isPause = true;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        if (isPause) {
            loadInterstitial();
        }
        isPause = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadInterstitial();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_overlay_layout);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // Without an intent, no view is looked up and no listener is set, so none of the buttons
        // respond.
        if (intent != null) {
            // str_type must be set before Stickers runs, because add_stickers reads it to choose
            // the button images.
            str_type = intent.getStringExtra("type");
            int_backPress = 0;
            fram = findViewById(R.id.fram);
            img_input = findViewById(R.id.img_input);
            // Shows whatever bitmap the crop screen last left in its static field; this screen
            // keeps no copy of its own.
            img_input.setImageBitmap(Will_Soft_CropScreen.cropBitmap);
            Stickers();
            btn_save = findViewById(R.id.btn_save);
            btn_save.setOnClickListener(new SaveListener());
            btn_share = findViewById(R.id.btn_share);
            btn_share.setOnClickListener(new ShareListener());
            btn_delete = findViewById(R.id.btn_delete);
            btn_delete.setOnClickListener(new DeleteListener());
            btn_deleteall = findViewById(R.id.btn_deleteall);
            btn_deleteall.setOnClickListener(new DeleteAllListener());
            progress_dialog = new ProgressDialog(Will_Soft_OverlayActivity.this);
            progress_dialog.setMessage("Please wait...");
            progress_dialog.setCancelable(false);

            back = findViewById(R.id.btnBack);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The on-screen back button takes the same path as the system back key.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Looks up the sticker canvas and the 24 buttons and registers this activity as the canvas
     * listener and as the click listener of each button. It then sets the button images.
     */
    private void Stickers() {
        turboImageView_stickers = findViewById(R.id.turboImageView_Stickers);
        turboImageView_stickers.setListener(this);
        bg_layout = findViewById(R.id.bg_layout);
        btn_st_1 = findViewById(R.id.st_1);
        btn_st_1.setOnClickListener(this);
        btn_st_2 = findViewById(R.id.st_2);
        btn_st_2.setOnClickListener(this);
        btn_st_3 = findViewById(R.id.st_3);
        btn_st_3.setOnClickListener(this);
        btn_st_4 = findViewById(R.id.st_4);
        btn_st_4.setOnClickListener(this);
        btn_st_5 = findViewById(R.id.st_5);
        btn_st_5.setOnClickListener(this);
        btn_st_6 = findViewById(R.id.st_6);
        btn_st_6.setOnClickListener(this);
        btn_st_7 = findViewById(R.id.st_7);
        btn_st_7.setOnClickListener(this);
        btn_st_8 = findViewById(R.id.st_8);
        btn_st_8.setOnClickListener(this);
        btn_st_9 = findViewById(R.id.st_9);
        btn_st_9.setOnClickListener(this);
        btn_st_10 = findViewById(R.id.st_10);
        btn_st_10.setOnClickListener(this);
        btn_st_11 = findViewById(R.id.st_11);
        btn_st_11.setOnClickListener(this);
        btn_st_12 = findViewById(R.id.st_12);
        btn_st_12.setOnClickListener(this);

        btn_st_13 = findViewById(R.id.st_13);
        btn_st_13.setOnClickListener(this);
        btn_st_14 = findViewById(R.id.st_14);
        btn_st_14.setOnClickListener(this);
        btn_st_15 = findViewById(R.id.st_15);
        btn_st_15.setOnClickListener(this);
        btn_st_16 = findViewById(R.id.st_16);
        btn_st_16.setOnClickListener(this);
        btn_st_17 = findViewById(R.id.st_17);
        btn_st_17.setOnClickListener(this);
        btn_st_18 = findViewById(R.id.st_18);
        btn_st_18.setOnClickListener(this);

        btn_st_19 = findViewById(R.id.st_19);
        btn_st_19.setOnClickListener(this);
        btn_st_20 = findViewById(R.id.st_20);
        btn_st_20.setOnClickListener(this);
        btn_st_21 = findViewById(R.id.st_21);
        btn_st_21.setOnClickListener(this);
        btn_st_22 = findViewById(R.id.st_22);
        btn_st_22.setOnClickListener(this);
        btn_st_23 = findViewById(R.id.st_23);
        btn_st_23.setOnClickListener(this);
        btn_st_24 = findViewById(R.id.st_24);
        btn_st_24.setOnClickListener(this);

        // Runs last because it sets an image on every button field, so all of them must already be
        // assigned.
        add_stickers();
    }

    /**
     * For "old", button N gets rage_N for N from 1 to 24. For any other type, the buttons keep the
     * images the layout gives them.
     */
    private void add_stickers() {
        if (str_type.equalsIgnoreCase("old")) {
            btn_st_1.setImageResource(R.drawable.rage_1);
            btn_st_2.setImageResource(R.drawable.rage_2);
            btn_st_3.setImageResource(R.drawable.rage_3);
            btn_st_4.setImageResource(R.drawable.rage_4);
            btn_st_5.setImageResource(R.drawable.rage_5);
            btn_st_6.setImageResource(R.drawable.rage_6);
            btn_st_7.setImageResource(R.drawable.rage_7);
            btn_st_8.setImageResource(R.drawable.rage_8);
            btn_st_9.setImageResource(R.drawable.rage_9);
            btn_st_10.setImageResource(R.drawable.rage_10);
            btn_st_11.setImageResource(R.drawable.rage_11);
            btn_st_12.setImageResource(R.drawable.rage_12);

            btn_st_13.setImageResource(R.drawable.rage_13);
            btn_st_14.setImageResource(R.drawable.rage_14);
            btn_st_15.setImageResource(R.drawable.rage_15);
            btn_st_16.setImageResource(R.drawable.rage_16);
            btn_st_17.setImageResource(R.drawable.rage_17);
            btn_st_18.setImageResource(R.drawable.rage_18);

            btn_st_19.setImageResource(R.drawable.rage_19);
            btn_st_20.setImageResource(R.drawable.rage_20);
            btn_st_21.setImageResource(R.drawable.rage_21);
            btn_st_22.setImageResource(R.drawable.rage_22);
            btn_st_23.setImageResource(R.drawable.rage_23);
            btn_st_24.setImageResource(R.drawable.rage_24);
        }
    }

    /**
     * super is not called, so the back key never just finishes this activity. It always goes
     * through Back, which opens the selection screen first.
     */
    public void onBackPressed() {
            Back();
    }

    private void Back() {
        // Starts a new selection screen and finishes this one, which drops every placed sticker.
        Intent in = new Intent(Will_Soft_OverlayActivity.this, Will_Soft_SelectionScreen.class);
        startActivity(in);
        finish();
    }

    /**
     * Runs on the UI thread, from the save and share tasks' onPreExecute. The drawing cache
     * bitmap must be trimmed and saved before destroyDrawingCache, because destroying the cache
     * recycles that bitmap and it can no longer be compressed.
     */
    void getScreenSnapShot() {
        // The whole main_layout view is drawn into the cache, so the capture holds whatever that
        // view shows at this moment, stickers included.
        View v1 = findViewById(R.id.main_layout);
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache(true);
        Bitmap b = v1.getDrawingCache();
        saveBitmap(Will_Soft_Utility.TrimBitmap(b));
        v1.setDrawingCacheEnabled(false);
        v1.destroyDrawingCache();
    }

    /**
     * Although static, it is reassigned from app_name on every save. It names the album folder
     * under Pictures and also serves as the log tag.
     */
    private static String IMAGE_DIRECTORY_NAME;

    public void saveBitmap(Bitmap bitmap) {
        IMAGE_DIRECTORY_NAME = getResources().getString(R.string.app_name);
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // A failed mkdirs is only logged. The FileOutputStream then fails, and the IOException
        // sets filepath to null, which the tasks report as a failed save.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create AgeFace directory");
            }
        }
        // Names have one-second resolution. For example, a capture at 14:03:07 ends in
        // _140307.jpg. Two captures in the same second get the same name, and the second
        // overwrites the first file.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        filepath = mediaStorageDir.getPath() + File.separator + "IMG_"
                + timestamp + ".jpg";
        // try-with-resources closes the stream on both paths. A false return from compress means
        // no JPEG was written, so it is turned into an IOException to reach the same failure
        // branch. Quality 100 is the highest JPEG setting.
        try (FileOutputStream fos = new FileOutputStream(new File(filepath))) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("JPEG not written");
            }
            fos.flush();
        } catch (IOException e) {
            // Null tells the save and share tasks that this capture failed. Returning here also
            // skips the media scan.
            filepath = null;
            return;
        }
        // Asks the media scanner to index the new file so gallery apps can list it. The file URI
        // is also kept in contentUri.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        contentUri = Uri.fromFile(new File(filepath));
        intent.setData(contentUri);
        sendBroadcast(intent);
    }

    private Uri contentUri;

    /**
     * Each branch handles one button: button N decodes rage_N and hands the result to addObject. A
     * tap decodes a new Bitmap every time, so repeated taps add separate copies. For any str_type
     * other than "old", the bitmap stays null, and that null is what addObject receives.
     */
    @Override
    public void onClick(View view) {

        if (view == btn_st_1) {
            Bitmap st1 = null;
            if (str_type.equalsIgnoreCase("old"))
                st1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_1);
            turboImageView_stickers.addObject(this, st1);
        } else if (view == btn_st_2) {
            Bitmap st2 = null;
            if (str_type.equalsIgnoreCase("old"))
                st2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_2);
            turboImageView_stickers.addObject(this, st2);
        } else if (view == btn_st_3) {
            Bitmap st3 = null;
            if (str_type.equalsIgnoreCase("old"))
                st3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_3);
            turboImageView_stickers.addObject(this, st3);
        } else if (view == btn_st_4) {
            Bitmap st4 = null;
            if (str_type.equalsIgnoreCase("old"))
                st4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_4);
            turboImageView_stickers.addObject(this, st4);
        } else if (view == btn_st_5) {
            Bitmap st5 = null;
            if (str_type.equalsIgnoreCase("old"))
                st5 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_5);
            turboImageView_stickers.addObject(this, st5);
        } else if (view == btn_st_6) {
            Bitmap st6 = null;
            if (str_type.equalsIgnoreCase("old"))
                st6 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_6);
            turboImageView_stickers.addObject(this, st6);
        }

        // This starts a new if chain rather than continuing the previous one, so the test still
        // runs after an earlier branch matched. It only matches buttons 7 to 12.
        if (view == btn_st_7) {
            Bitmap st7 = null;
            if (str_type.equalsIgnoreCase("old"))
                st7 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_7);
            turboImageView_stickers.addObject(this, st7);
        } else if (view == btn_st_8) {
            Bitmap st8 = null;
            if (str_type.equalsIgnoreCase("old"))
                st8 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_8);
            turboImageView_stickers.addObject(this, st8);
        } else if (view == btn_st_9) {
            Bitmap st9 = null;
            if (str_type.equalsIgnoreCase("old"))
                st9 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_9);
            turboImageView_stickers.addObject(this, st9);
        } else if (view == btn_st_10) {
            Bitmap st10 = null;
            if (str_type.equalsIgnoreCase("old"))
                st10 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_10);
            turboImageView_stickers.addObject(this, st10);
        } else if (view == btn_st_11) {
            Bitmap st11 = null;
            if (str_type.equalsIgnoreCase("old"))
                st11 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_11);
            turboImageView_stickers.addObject(this, st11);
        } else if (view == btn_st_12) {
            Bitmap st12 = null;
            if (str_type.equalsIgnoreCase("old"))
                st12 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_12);
            turboImageView_stickers.addObject(this, st12);
        }

        if (view == btn_st_13) {
            Bitmap st13 = null;
            if (str_type.equalsIgnoreCase("old"))
                st13 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_13);
            turboImageView_stickers.addObject(this, st13);
        } else if (view == btn_st_14) {
            Bitmap st14 = null;
            if (str_type.equalsIgnoreCase("old"))
                st14 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_14);
            turboImageView_stickers.addObject(this, st14);
        } else if (view == btn_st_15) {
            Bitmap st15 = null;
            if (str_type.equalsIgnoreCase("old"))
                st15 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_15);
            turboImageView_stickers.addObject(this, st15);
        } else if (view == btn_st_16) {
            Bitmap st16 = null;
            if (str_type.equalsIgnoreCase("old"))
                st16 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_16);
            turboImageView_stickers.addObject(this, st16);
        } else if (view == btn_st_17) {
            Bitmap st17 = null;
            if (str_type.equalsIgnoreCase("old"))
                st17 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_17);
            turboImageView_stickers.addObject(this, st17);
        } else if (view == btn_st_18) {
            Bitmap st18 = null;
            if (str_type.equalsIgnoreCase("old"))
                st18 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_18);
            turboImageView_stickers.addObject(this, st18);
        }

        if (view == btn_st_19) {
            Bitmap st19 = null;
            if (str_type.equalsIgnoreCase("old"))
                st19 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_19);
            turboImageView_stickers.addObject(this, st19);
        } else if (view == btn_st_20) {
            Bitmap st20 = null;
            if (str_type.equalsIgnoreCase("old"))
                st20 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_20);
            turboImageView_stickers.addObject(this, st20);
        } else if (view == btn_st_21) {
            Bitmap st21 = null;
            if (str_type.equalsIgnoreCase("old"))
                st21 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_21);
            turboImageView_stickers.addObject(this, st21);
        } else if (view == btn_st_22) {
            Bitmap st22 = null;
            if (str_type.equalsIgnoreCase("old"))
                st22 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_22);
            turboImageView_stickers.addObject(this, st22);
        } else if (view == btn_st_23) {
            Bitmap st23 = null;
            if (str_type.equalsIgnoreCase("old"))
                st23 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_23);
            turboImageView_stickers.addObject(this, st23);
        } else if (view == btn_st_24) {
            Bitmap st24 = null;
            if (str_type.equalsIgnoreCase("old"))
                st24 = BitmapFactory.decodeResource(this.getResources(), R.drawable.rage_24);
            turboImageView_stickers.addObject(this, st24);
        }
    }

    @Override
    public void onImageObjectSelected(Will_Soft_MultiTouchObject imageObject) {

    }

    @Override
    public void onCanvasTouched() {
        // Any touch the canvas reports clears every selection, which leaves DeleteListener nothing
        // to remove until a sticker is selected again.
        turboImageView_stickers.deselectAll();
    }

    @Override
    public void onImageObjectDropped() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Removes every sticker from the canvas. The photo lives in the separate img_input view and
     * stays.
     */
    class DeleteAllListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            turboImageView_stickers.removeAllObjects();
        }

    }

    /**
     * Removes only the sticker that is currently selected on the canvas.
     */
    class DeleteListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            turboImageView_stickers.removeSelectedObject();
        }

    }

    class ShareListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Clearing the selection first means no sticker is captured in its selected state;
            // onPreExecute clears it once more just before capturing.
            turboImageView_stickers.deselectAll();
            new shares().execute("");
        }
    }

    class SaveListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            turboImageView_stickers.deselectAll();
            new saves().execute("");
        }
    }

    /**
     * Save flow: capture and write in onPreExecute on the UI thread, then a background step that
     * only checks the result, then navigation and the ad on the UI thread.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {

        protected void onPreExecute() {
            turboImageView_stickers.deselectAll();
            progress_dialog.show();
            getScreenSnapShot();
        }

        /**
         * No work happens here. AsyncTask runs onPreExecute before doInBackground, so filepath
         * already holds this capture's outcome when it is read.
         */
        protected Boolean doInBackground(String... arg0) {
            return filepath != null;
        }

        protected void onPostExecute(Boolean result) {
            progress_dialog.dismiss();
            if (!result) {
                Toast.makeText(getApplicationContext(), "Save Failed", 200).show();
                return;
            }
            // The preview receives the saved path under the "ImagePath" extra. With CLEAR_TOP and
            // NEW_TASK, if the preview already runs in its task, the activities above it are
            // closed.
            Intent in = new Intent(Will_Soft_OverlayActivity.this, Will_Soft_Preview_Activity.class);
            in.putExtra("ImagePath", filepath);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            try {
                if (!isPause) {
                    // onPause destroys the ad and sets isPause, so show is skipped while the
                    // activity is paused. The ad is loaded in onCreate and again in onResume; any
                    // exception show throws is caught here.
                    interstitialAd.show();
                }
            } catch (Exception e) {
            }
            Toast.makeText(getApplicationContext(), "Save Successfully", 200).show();
        }
    }

    /**
     * Captures and saves the layout exactly as saves does, so each share also leaves a new JPEG in
     * the Pictures album. It then offers that file to other apps instead of opening the preview.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {

        protected void onPreExecute() {
            turboImageView_stickers.deselectAll();
            progress_dialog.show();
            getScreenSnapShot();
        }

        protected Boolean doInBackground(String... arg0) {
            return filepath != null;
        }

        protected void onPostExecute(Boolean result) {
            progress_dialog.dismiss();
            if (!result) {
                Toast.makeText(getApplicationContext(), "Save Failed", 200).show();
                return;
            }
            // filepath is non-null here, because a null path returned early above.
            File image = new File(filepath);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/jpeg");
            // The authority is the package name plus ".provider", so com.example.app becomes
            // com.example.app.provider. getUriForFile throws IllegalArgumentException unless a
            // FileProvider with that authority is declared and its paths cover the Pictures album.
            Uri screenshotUri = FileProvider.getUriForFile(
                    Will_Soft_OverlayActivity.this,
                    Will_Soft_OverlayActivity.this.getPackageName() + ".provider", image);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            // Wrapping the intent in a chooser makes the user pick the receiving app for each
            // share, titled "Share image using".
            startActivity(Intent.createChooser(sharingIntent, "Share image using"));
        }
    }

    /**
     * Shows the dialog and sleeps for 2000 ms on a background thread. It then hides the dialog,
     * sets int_backPress to 1 and returns to the selection screen through Back.
     */
    private class OnBackTask extends AsyncTask<String, Void, Boolean> {

        protected void onPreExecute() {
            progress_dialog.show();
        }

        protected Boolean doInBackground(String... arg0) {
            try {
                // An interrupt only prints the stack trace. The task still returns true and
                // navigates back.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }

        protected void onPostExecute(Boolean result) {
            progress_dialog.hide();
            int_backPress = 1;
            Back();
        }
    }
}
