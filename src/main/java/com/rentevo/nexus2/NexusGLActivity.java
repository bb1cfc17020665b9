/*
 * The game's activity. It loads the native library, loads the profile, wires the UI controller and
 * the input handlers into Natives, starts billing setup, and hosts the GL view with the engine's
 * renderer. Pause and resume drive the GL view, the renderer and the download threads together.
 * The public methods are entry points the engine calls: timers and purchase results are sent back
 * through Natives. Download progress from background threads is moved onto the UI thread, where
 * one lazily made dialog shows it.
 */
package com.rentevo.nexus2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.rentevo.circle.CircleStatic;
import com.rentevo.circle.profile.GvProfileData;
import com.rentevo.circle.utils.GvUtils;
import com.rentevo.nexus2.analytics.AnalyticsTracker;
import com.rentevo.nexus2.download.FileDownUtil;
import com.rentevo.nexus2.iap.GooglePlayIap;
import com.rentevo.nexus2.iap.MyApplication;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.sensor.NexusSensor;
import com.rentevo.nexus2.ui.NeoUIControllerView;
import com.rentevo.zenonia5.global.R;

import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * The game's activity: the GL view with the engine's renderer, the UI controller above it, and
 * the calls the engine makes into Android.
 */
public class NexusGLActivity extends Activity {

	static {
		// Runs when the class loads, so the native code is present before any Natives call made
		// from onCreate.
		System.loadLibrary("game");
	}

	/**
	 * Set in onCreate; the static IAP request and DlcUtil reach the activity through it.
	 */
	public static NexusGLActivity myActivity;
	public static NeoUIControllerView uiViewControll;

	// the game's logical screen, landscape
	public static int gameScreenWidth = 800;
	public static int gameScreenHeight = 480;
	public static int displayWidth;
	public static int displayHeight;

	public static boolean mPause = false;
	/**
	 * Read in onActivityResult: the update screen's result closes the game only when this is set.
	 */
	public static boolean isForceToClose = false;

	public static final int REQUEST_IAP = 10002;

	GLSurfaceView mGLView;
	Cocos2dxRenderer mRenderer;
	ProgressDialog mProgressDialog;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myActivity = this;
		// Loaded first, so the profile values are ready before any later setup step.
		GvProfileData.load(this);

		setContentView(R.layout.main);
		uiViewControll = findViewById(R.id.ui_controller);
		Natives.setUIListener(uiViewControll);
		Natives.nexusTouch = new NexusTouch(this);
		Natives.nexusSensor = new NexusSensor(this);

		((MyApplication) getApplication()).setupIabHelper();

		findViewById(R.id.terms_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GvUtils.openUrl(NexusGLActivity.this, getString(R.string.terms_url));
			}
		});

		DisplayMetrics _metrics = getResources().getDisplayMetrics();
		mRenderer = new Cocos2dxRenderer();
		// The renderer gets the real pixel size of the display before it is attached to the view.
		mRenderer.setScreenWidthAndHeight(_metrics.widthPixels, _metrics.heightPixels);
		mGLView = findViewById(R.id.gl_view);
		mGLView.setRenderer(mRenderer);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPause = true;
		// The download threads are paused together with the GL view and resumed together in
		// onResume.
		mGLView.onPause();
		mRenderer.handleOnPause();
		if (FileDownUtil.mThread != null)
			FileDownUtil.mThread.pauseWork();
		if (FileDownUtil.mThread2 != null)
			FileDownUtil.mThread2.pauseWork();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPause = false;
		mGLView.onResume();
		mRenderer.handleOnResume();
		if (FileDownUtil.mThread != null)
			FileDownUtil.mThread.resumeWork();
		if (FileDownUtil.mThread2 != null)
			FileDownUtil.mThread2.resumeWork();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The engine sees every touch first, and normal dispatch still follows, so the views
		// receive the touch too.
		Natives.nexusTouch.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	// BACK goes to the engine only: the engine ends the game through UI status 104
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is consumed on both down and up, so the activity is never closed by it.
		if (uiViewControll.onKeyDown(keyCode, event) || keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (uiViewControll.onKeyUp(keyCode, event) || keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CircleStatic.REQUEST_TO_UPDATE && isForceToClose) {
			finish();
		} else if (requestCode == REQUEST_IAP) {
			// A null intent passes a null productId; resultCode is passed on unchanged.
			Natives.NativeResponseIAP(data == null ? null : data.getStringExtra("productId"), resultCode);
		}
	}

	public void OnAsyncTimerSet(int timeOut, final int timerIndex) {
		// A one-shot callback after timeOut ms, run on the main thread, that gives timerIndex back
		// to the engine.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Natives.NativeAsyncTimerCallBack(timerIndex);
			}
		}, timeOut);
	}

	/**
	 * Same as above, but also gives the caller's timestamp back unchanged.
	 */
	public void OnAsyncTimerSet(int timeOut, final int timerIndex, final int timeStemp) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Natives.NativeAsyncTimerCallBackTimeStemp(timerIndex, timeStemp);
			}
		}, timeOut);
	}

	//************************ download progress, called from the download threads

	public void reportShowProgress(final String _msg) {
		// Called from download threads. The dialog is made once, cannot be cancelled and is reused
		// for every later download.
		runOnUiThread(new Runnable() {
			public void run() {
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(NexusGLActivity.this);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					mProgressDialog.setCancelable(false);
				}
				mProgressDialog.setMessage(_msg);
				mProgressDialog.show();
			}
		});
	}

	public void reportStart(final int _total) {
		runOnUiThread(new Runnable() {
			public void run() {
				// runOnUiThread keeps the order of calls, so a dialog asked for by an earlier
				// reportShowProgress already exists here; the null check covers calls made without
				// one.
				if (mProgressDialog != null) {
					mProgressDialog.setMax(_total);
					mProgressDialog.setProgress(0);
				}
			}
		});
	}

	public void reportProgress(final int _done) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mProgressDialog != null)
					mProgressDialog.setProgress(_done);
			}
		});
	}

	public void reportUnziping() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.setMessage("Unzipping...");
					mProgressDialog.show();
				}
			}
		});
	}

	/**
	 * Success and failure both just dismiss the dialog; the result itself goes back to the caller
	 * as GetDlcFileFromServer's return code.
	 */
	public void reportSuccess() {
		dismissProgress();
	}

	public void reportFailure() {
		dismissProgress();
	}

	private void dismissProgress() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			}
		});
	}

	//************************ title screen

	public void showTermsButton() {
		findViewById(R.id.terms_button).setVisibility(View.VISIBLE);
	}

	public void hideTermsButton() {
		findViewById(R.id.terms_button).setVisibility(View.INVISIBLE);
	}

	public void showTitleComponent() {
		RentevoLive.shared().showLiveButton();
	}

	public void hideTitleComponent() {
		RentevoLive.shared().hideLiveButton();
	}

	//************************ sign-in

	public byte[] getRentevoLiveID() {
		// The engine receives the ID and password as raw bytes in the default charset.
		return RentevoLive.shared().getID().getBytes();
	}

	public byte[] getRentevoLivePW() {
		return RentevoLive.shared().getPW().getBytes();
	}

	public int isRentevoLiveLogined() {
		return RentevoLive.shared().isLogined();
	}

	public void reqestRentevoLiveLogin() {
		RentevoLive.shared().requestLogin(this);
	}

	public void requestRentevoLiveApp() {
		RentevoLive.shared().requestApp(this);
	}

	//************************ analytics

	public static void AnalyticsTrackPageView(String _page) {
		AnalyticsTracker.trackPageView(_page);
	}

	public static void AnalyticsTrackEvent(String _action, String _label) {
		AnalyticsTracker.trackEvent(_action, _label);
	}

	//************************ in-app purchase

	public static void reqeustIAP(final int itemSequence, final String productId, final String itemName) {
		// Static, so it uses myActivity and moves to the UI thread. The result comes back in
		// onActivityResult under REQUEST_IAP.
		myActivity.runOnUiThread(new Runnable() {
			public void run() {
				Intent _intent = new Intent(myActivity, GooglePlayIap.class);
				_intent.putExtra("productId", productId);
				_intent.putExtra("itemName", itemName);
				_intent.putExtra("itemSequence", itemSequence);
				myActivity.startActivityForResult(_intent, REQUEST_IAP);
			}
		});
	}
}
