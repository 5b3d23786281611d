package fensaza.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.android.tmamcontrol.TmamController;
import com.dalvilia.mcm.TMCM;
import com.dalvilia.tmas.TMAS;
import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmw.TMW;

import fensaza.library.hunetplayer.R;

/**
 * The app's start: the player controls, and the capture protection (TMCM), the watermark (TMW),
 * the app security client (TMAS) and the tamper control (TMAM) against the server whose domain
 * the app's setting holds.
 */
public class StartActivity extends Activity implements LayoutManager.PlayerCallback {

	public static final String TAG = "Start";
	/** The key the tamper control hashes the APK under; its admin registers the hash with the server under the same key. */
	public static final String TMAM_KEY = "hunetplayer.tmam";

	public LayoutManager layoutManager;
	public TMCM tmcm;
	public TMW tmw;
	public TMAS tmas;
	public TmamController tmam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutManager = new LayoutManager(this, this);
		layoutManager.setContentsView(getResources().getConfiguration().orientation);
		onOrientationChanged(layoutManager.orientation);
		layoutManager.initSpeed(1.0f);

		tmcm = new TMCM();
		Log.i(TAG, "TMCM initProtect : " + tmcm.initProtect(this));
		Log.i(TAG, "TMCM setProtect : " + tmcm.setProtect("ALL", true));
		Log.i(TAG, "TMCM start : " + tmcm.start(this));

		tmw = new TMW(this);
		Log.i(TAG, "TMW setPolicy : " + tmw.setPolicy(3, getString(R.string.app_name)));
		Log.i(TAG, "TMW startWatermark : " + tmw.startWatermark(this));

		String appId = getPackageName();
		tmas = new TMAS();
		Log.i(TAG, "TMAS registerApplication : " + tmas.registerApplication(this, appId, appId));
		Log.i(TAG, "TMAS init : " + tmas.init(this, appId, appId));
		Log.i(TAG, "TMAS start : " + tmas.start(this));

		tmam = new TmamController();
		Log.i(TAG, "TMAM init : " + tmam.init(this, TMASData.getDomain(this), TMAM_KEY));
		Log.i(TAG, "TMAM enableAppModifyCheck : " + tmam.enableAppModifyCheck(0, true));
		Log.i(TAG, "TMAM verify : " + tmam.verify() + " , result : " + tmam.getEncryptedResult());
	}

	@Override
	protected void onResume() {
		super.onResume();
		tmcm.resume(this);
		tmw.resume();
		tmas.resume(this);
		Log.i(TAG, "resumed, TMCM status : " + tmcm.checkStatus());
	}

	@Override
	protected void onPause() {
		tmcm.pause();
		tmw.pause();
		tmas.pause();
		Log.i(TAG, "paused");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		tmcm.stop();
		tmcm.finalProtect();
		tmw.stopWatermark(this);
		tmas.stop(this);
		Log.i(TAG, "stopped");
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		layoutManager.setContentsView(newConfig.orientation);
		onOrientationChanged(newConfig.orientation);
		tmw.configurationChanged(newConfig);
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// the layout was built anew: wire up its views
		layoutManager.initView(true, true, false, true);
	}

	@Override
	public void onSpeedChanged(LayoutManager.SpeedDecimal speed) {
		Log.i(TAG, "speed : " + speed);
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public void hideKeyboard(int viewId) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(findViewById(viewId).getWindowToken(), 0);
	}

	@Override
	public void showKeyboard(int viewId) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(findViewById(viewId), 0);
	}
}
