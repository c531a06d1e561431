/*
 * Launch screen that settles ad consent, preloads a full-screen ad, asks for storage permissions
 * and sends the user to one of two screens. onCreate builds the consent helper and reads the
 * "isDone" flag in the "consentpreff" preferences. If consent is still pending and the device is
 * online and inside the EEA, the consent dialog runs, and its callback stores the flag and then
 * calls goToMain. Every other case calls goToMain directly. goToMain loads the interstitial that
 * onClick later shows before navigating, and requests both storage permissions together.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class Will_Soft_SelectionScreen extends Activity implements View.OnClickListener {
	private ImageButton btn_one;
	ImageButton mywork;
	Intent intent;
	String PERMISSIONS[] = {android.Manifest.permission.READ_EXTERNAL_STORAGE , android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Stays null until goToMain runs, so on the consent-dialog path any click made before the
	 * callback navigates immediately without an ad.
	 */
	InterstitialAd interstitialAd;

	private ConsentSDK consentSDK;
	private AdView adView;
	private void initBannerAd() {
		// A fresh rectangle banner is built on each onCreate and added to the banner_container
		// layout.
		adView = new AdView(this, getResources().getString(R.string.bigbanner), AdSize.RECTANGLE_HEIGHT_250);
		LinearLayout adContainer = findViewById(R.id.banner_container);
		adContainer.addView(adView);
		adView.loadAd();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.will_soft_selection_layout);
		initConsentSDK(this);
		// The flag is written only inside the dialog callback, so offline or non-EEA launches
		// repeat this check on every start.
		if(!isConsentDone()){
			if (isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)){
				consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
					@Override
					public void onResult(boolean isRequestLocationInEeaOrUnknown) {
						setPref();
						// The builder's static dialog is closed here before navigation continues.
						ConsentSDK.Builder.dialog.dismiss();
						goToMain();
					}
				});
			}else{
				goToMain();
			}
		}else{
			goToMain();
		}
		// The banner is requested at once and does not wait for the consent callback.
		initBannerAd();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		btn_one = findViewById(R.id.btn_1);
		mywork = findViewById(R.id.mywork);

		btn_one.setOnClickListener(this);
		mywork.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Both branches open the category screen with int_category_num reset to 0 and type "old".
		// When an ad is loaded, navigation waits for onAdClosed instead.
		if (v == btn_one) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				// A new listener is set on each click and replaces any earlier one.
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						Will_Soft_CameraUtils.int_category_num = 0;
						intent = new Intent(getBaseContext(),
								Will_Soft_CategoryScreen.class);
						intent.putExtra("type","old");
						startActivity(intent);
					}
				});
				interstitialAd.show();
			} else {
				Will_Soft_CameraUtils.int_category_num = 0;
				intent = new Intent(getBaseContext(),
						Will_Soft_CategoryScreen.class);
				intent.putExtra("type","old");
				startActivity(intent);
			}


		} 
		else if (v == mywork) {
			// The same ad-first rule applies to the album screen; the fallback branch opens it
			// directly.
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						intent = new Intent(getBaseContext(),
								Will_Soft_MyWorkAlbum.class);
						startActivity(intent);
					}
				});
				interstitialAd.show();
			} else {

				intent = new Intent(getBaseContext(),
						Will_Soft_MyWorkAlbum.class);
				startActivity(intent);
			}

		} 

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		// Back opens the home screen as a new task rather than finishing this activity, so the
		// activity stays on its stack.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	public static boolean hasPermissions(Context context, String... permissions) {
		// Below Android M, or with a null context or array, the loop is skipped and true is
		// returned. For example, on API 22 no request is ever made.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				// One missing permission is enough to request all of them.
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}

			}
		}
		return true;
	}
	private void loadInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
		// The ad request comes from ConsentSDK, which builds it from the stored consent choice.
		interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
	}
	private void initConsentSDK(Context context) {
		consentSDK = new ConsentSDK.Builder(this).addCustomLogTag("CUSTOM_TAG") // Add custom tag
				.addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
				.addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
				.build();
	}
	private void goToMain() {
		loadInterstitial();
		if(!hasPermissions(this,PERMISSIONS)){
			// Request code 1 is used for both permissions together.
			ActivityCompat.requestPermissions(this,PERMISSIONS,1);
		}
	}
	void setPref(){
		SharedPreferences pref = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// apply() writes in the background, and isConsentDone reads the value on the next launch.
		editor.putBoolean("isDone", true);
		editor.apply();
	}
	boolean isConsentDone(){
		SharedPreferences pref = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
		return pref.getBoolean("isDone", false);
	}
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means there is no active network, and the method then returns false.
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check if we are connected
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
