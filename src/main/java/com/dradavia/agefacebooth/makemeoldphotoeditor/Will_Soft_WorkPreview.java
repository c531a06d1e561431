/*
 * Shows saved images full screen in a swipeable pager, with share and delete actions and an
 * interstitial ad shown before sharing or leaving when one is ready. The pages and the counter
 * come from the album screen's list of file paths, and the pager starts at the static
 * displayPosition. Sharing hands the current file to a chooser through a FileProvider URI.
 * Deleting asks for confirmation in a full-screen popup, removes the file and finishes with result
 * code DELETED. The ad is requested once in onCreate and checked with isLoaded each time it might
 * be shown.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class Will_Soft_WorkPreview extends Activity {
    ViewPager mViewPager;
    CustomPagerAdapter mCustomPagerAdapter;
    TextView txtCurPo, txtTotal;
    /**
     * Static so that the starting page can be set before this screen is created; it is read only
     * in onCreate.
     */
    public static int displayPosition;

    ImageButton yes, no;
    PopupWindow pwindo;
    ArrayList<String> file = new ArrayList<String>();
    LinearLayout wFrame, lay;
    ImageView btnMyBack;
    /**
     * Result code passed to setResult once a delete is confirmed.
     */
    int DELETED = 10;

    /**
     * Set by deleteMy and read by the popup's yes button, so the file to delete is fixed when the
     * popup opens, not when it is confirmed.
     */
    File resFile;
    Button btnShare, btnDelete, topbarBack;

    String path;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_work_preview);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadInterstitial();

        // This is the album's list object, not a copy, so both screens see the same entries.
        file = Will_Soft_MyWorkAlbum.imagePaths;
        mViewPager = findViewById(R.id.pager);
        txtCurPo = findViewById(R.id.txtCurPo);
        txtTotal = findViewById(R.id.txtTotal);
        lay = findViewById(R.id.lay);

        wFrame = findViewById(R.id.wFrame);
        btnMyBack = findViewById(R.id.backBtn);

        mCustomPagerAdapter = new CustomPagerAdapter(this);

        mViewPager.setAdapter(mCustomPagerAdapter);
        // Setting the item after the adapter is attached makes the pager open on the chosen image.
        // The counter is one-based, so position 0 shows as 1.
        mViewPager.setCurrentItem(displayPosition);
        txtCurPo.setText(String.valueOf(displayPosition + 1));
        txtTotal.setText(String.valueOf(file.size()));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                txtCurPo.setText(String.valueOf(position + 1));

            }


            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnMyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    public void left(View view) {
        // Moves one page back with animation. At the first page this asks for -1, which ViewPager
        // clamps to 0, so nothing changes.
        mViewPager.setCurrentItem(getItem(-1), true);
    }

    public void right(View view) {
        mViewPager.setCurrentItem(getItem(1), true);
    }

    private int getItem(int i) {
        return mViewPager.getCurrentItem() + i;
    }

    public void shareMe(View view) {
        // Read before the ad is shown, so the share targets the page visible when the button was
        // pressed, even if the pager moves while the ad is open.
        int positionMy = mViewPager.getCurrentItem();

        // When an ad is ready, sharing waits until the ad is closed. Otherwise it starts at once.
        // Both branches send the file on the page showing.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    path = file.get(positionMy);
                    File myImageFile = new File(path);
                    Intent myShareIntent = new Intent(Intent.ACTION_SEND);
                    myShareIntent.setType("image/jpeg");
                    // The authority is the package name plus ".provider", which has to match a
                    // FileProvider declared in the manifest or getUriForFile fails. The content
                    // URI lets the receiving app open the file.
                    myShareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Will_Soft_WorkPreview.this, getPackageName() + ".provider", myImageFile));
                    startActivity(Intent.createChooser(myShareIntent, "Share image using"));
                }
            });
            interstitialAd.show();
        } else {
            path = file.get(positionMy);
            File myImageFile = new File(path);
            Intent myShareIntent = new Intent(Intent.ACTION_SEND);
            myShareIntent.setType("image/jpeg");
            myShareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Will_Soft_WorkPreview.this, getPackageName() + ".provider", myImageFile));
            startActivity(Intent.createChooser(myShareIntent, "Share image using"));
        }
    }

    public void deleteMy(View view) {

        int focus = mViewPager.getCurrentItem();

        resFile = new File(file.get(focus));

        delete_popup();
    }

    protected void delete_popup() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.will_soft_exit_pop, null);
        // The popup fills the screen and is focusable (last argument true), so touches go to it
        // while it is open.
        pwindo = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        pwindo.setContentView(layout);
        pwindo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwindo.setOutsideTouchable(true);
        pwindo.showAtLocation(lay, Gravity.CENTER, 0, 0);

        yes = layout.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                resFile.delete();
                Intent intent = new Intent();

                // Result code DELETED (10) is returned to the starting activity before this one
                // finishes.
                setResult(DELETED, intent);

                finish();

                // finish only schedules the end of the activity, so this dismiss still runs while
                // the popup's window exists.
                pwindo.dismiss();
            }
        });
        no = layout.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pwindo.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish runs first so this preview leaves the back stack. The album is then brought
        // forward at once or, when an ad is ready, after the ad is closed.
        finish();

        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent in = new Intent(Will_Soft_WorkPreview.this, Will_Soft_MyWorkAlbum.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an album instance already in the task,
                    // clearing activities above it instead of creating another one.
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(in);
                }
            });
            interstitialAd.show();
        } else {
            Intent in = new Intent(Will_Soft_WorkPreview.this, Will_Soft_MyWorkAlbum.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(in);

        }
    }

    /**
     * Builds one page per path on demand from the same list as the counter; getCount follows the
     * list size each time the pager asks.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return file.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast means the root of will_soft_pager_item has to be a LinearLayout; any other
            // root type would throw ClassCastException here and in destroyItem.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.will_soft_pager_item,
                    container, false);

            ImageView imageView = itemView
                    .findViewById(R.id.imageViewPager);
            // decodeFile with no options decodes the full-size bitmap on the main thread each time
            // a page is built. Pages the pager drops are decoded again when revisited.
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.get(position)));
            container.addView(itemView);

            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        // Loading is asynchronous, so isLoaded stays false until the ad arrives; until then, share
        // and back take their direct paths.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

    }

}
