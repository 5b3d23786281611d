package fensaza.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
public class StartActivity extends Activity implements LayoutManager.PlayerCallback, View.OnClickListener {

	public static final String TAG = "Start";
	/** The key the tamper control hashes the APK under; its admin registers the hash with the server under the same key. */
	public static final String TMAM_KEY = "player.tmam";

	public LayoutManager layoutManager;
	public TMCM tmcm;
	public TMW tmw;
	public TMAS tmas;
	public TmamController tmam;
	/** The player plays while the activity is resumed. */
	public boolean playing;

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
		tmcm.setTMASCore(tmas.core);
		tmcm.setTMASInputFlag(true);

		tmam = new TmamController();
		Log.i(TAG, "TMAM init : " + tmam.init(this, TMASData.getDomain(this), TMAM_KEY));
		Log.i(TAG, "TMAM enableAppModifyCheck : " + tmam.enableAppModifyCheck(0, true));
		Log.i(TAG, "TMAM verify : " + tmam.verify() + " , result : " + tmam.getEncryptedResult());
	}

	@Override
	protected void onResume() {
		super.onResume();
		playing = true;
		tmcm.resume(this);
		tmw.resume();
		tmas.resume(this);
		Log.i(TAG, "resumed, TMCM status : " + tmcm.checkStatus());
	}

	@Override
	protected void onPause() {
		playing = false;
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
		int[] buttons = { R.id.button_lock, R.id.button_speed_control, R.id.button_open_note, R.id.button_open_review,
				R.id.button_note_close_in_note_review, R.id.button_view_note, R.id.button_view_review,
				R.id.layout_button_mynote, R.id.layout_button_groupnote,
				R.id.text_player_note_new_button_save, R.id.text_player_review_new_button_save };
		for (int id : buttons) {
			layoutManager.setOnClickListenerInView(id, this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_lock) layoutManager.toggleLockPlayer();
		else if (id == R.id.button_speed_control) layoutManager.openSpeedControl();
		else if (id == R.id.button_open_note) layoutManager.openDualmode(true);
		else if (id == R.id.button_open_review) layoutManager.openDualmode(false);
		else if (id == R.id.button_note_close_in_note_review) layoutManager.closeDualmode();
		else if (id == R.id.button_view_note) layoutManager.openNotePage();
		else if (id == R.id.button_view_review) layoutManager.openReviewPage();
		else if (id == R.id.layout_button_mynote) layoutManager.selectNoteType(true);
		else if (id == R.id.layout_button_groupnote) layoutManager.selectNoteType(false);
		else if (id == R.id.text_player_note_new_button_save) layoutManager.closeNewNote();
		else if (id == R.id.text_player_review_new_button_save) layoutManager.closeNewReview(true, false);
	}

	@Override
	public void onSpeedChanged(LayoutManager.SpeedDecimal speed) {
		Log.i(TAG, "speed : " + speed);
	}

	@Override
	public boolean isPlaying() {
		return playing;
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
