package fensaza.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fensaza.library.hunetplayer.R;

@RunWith(RobolectricTestRunner.class)
public class LayoutManagerTest
{
	private final List<String> calls = new ArrayList<>();
	private Activity activity;
	private LayoutManager layout;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new LayoutManager(activity, new LayoutManager.PlayerCallback() {
			public void onOrientationChanged(int orientation) { calls.add("orientation " + orientation); }
			public void onSpeedChanged(LayoutManager.SpeedDecimal speed) { calls.add("speed " + speed); }
			public boolean isPlaying() { return true; }
			public void hideKeyboard(int viewId) { calls.add("hide " + viewId); }
			public void showKeyboard(int viewId) { calls.add("show " + viewId); }
		});
		build(Configuration.ORIENTATION_PORTRAIT);
		layout.initSpeed(80, 1.0f, 0.8f, 1.5f);
	}

	// What a player does after each layout switch: set the layout, then wire it.
	private void build(int orientation)
	{
		layout.setContentsView(orientation);
		layout.initView(true, true, false, true);
		layout.setOnClickListenerInView(R.id.button_lock, v -> layout.toggleLockPlayer());
		layout.setOnClickListenerInView(R.id.button_speed_control, v -> layout.openSpeedControl());
		layout.setOnClickListenerInView(R.id.layout_button_mynote, v -> layout.selectNoteType(true));
		idle(Duration.ZERO);
	}

	private void idle(Duration duration)
	{
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private View view(int id)
	{
		return activity.findViewById(id);
	}

	private boolean shown(int id)
	{
		return view(id).getVisibility() == View.VISIBLE;
	}

	private boolean touch(View view, int action, float x)
	{
		long now = SystemClock.uptimeMillis();
		return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1, 0));
	}

	private String speedText()
	{
		return ((TextView) view(R.id.text_current_speed)).getText().toString();
	}

	@Test
	public void controlsShowOnTouchAndHideAfterThreeSeconds()
	{
		layout.showMode();
		idle(Duration.ofSeconds(3));
		assertFalse(shown(R.id.layout_player_bottomcontrol));
		assertFalse(shown(R.id.button_close));
		assertFalse(shown(R.id.layout_course_info));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		touch(view(R.id.layout_touch_view), MotionEvent.ACTION_DOWN, 1);
		idle(Duration.ZERO);
		assertTrue(shown(R.id.layout_player_bottomcontrol));
		assertTrue(shown(R.id.button_close));
		assertTrue(shown(R.id.layout_course_info));
		idle(Duration.ofSeconds(2));
		assertTrue(shown(R.id.layout_player_controlbutton));
		idle(Duration.ofSeconds(1));
		assertFalse(shown(R.id.layout_player_controlbutton));

		// A touch while the controls show hides them at once during playback.
		touch(view(R.id.layout_touch_view), MotionEvent.ACTION_DOWN, 1);
		idle(Duration.ZERO);
		assertTrue(shown(R.id.button_close));
		touch(view(R.id.layout_touch_view), MotionEvent.ACTION_DOWN, 1);
		idle(Duration.ZERO);
		assertFalse(shown(R.id.button_close));
	}

	@Test
	public void lockKeepsOnlyTheLockButtonAndUnlockBringsTheControlsBack()
	{
		ImageView lock = (ImageView) view(R.id.button_lock);
		lock.performClick();
		idle(Duration.ZERO);
		assertTrue(layout.isLocked());
		assertEquals(R.drawable.icon_unlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
		assertFalse(shown(R.id.button_speed_control));
		assertFalse(shown(R.id.button_close));
		assertFalse(shown(R.id.layout_player_bottomcontrol));
		assertTrue(shown(R.id.button_lock));

		idle(Duration.ofSeconds(3));
		assertFalse(shown(R.id.button_lock));
		touch(view(R.id.layout_touch_view), MotionEvent.ACTION_DOWN, 1);
		idle(Duration.ZERO);
		assertTrue(shown(R.id.button_lock));
		assertTrue(shown(R.id.layout_player_topcontrol_bg));
		assertFalse(shown(R.id.layout_player_bottomcontrol));

		lock.performClick();
		idle(Duration.ZERO);
		assertFalse(layout.isLocked());
		assertEquals(R.drawable.icon_lock, shadowOf(lock.getDrawable()).getCreatedFromResId());
		assertTrue(shown(R.id.button_speed_control));
		assertTrue(shown(R.id.button_close));
		assertTrue(shown(R.id.layout_player_bottomcontrol));
	}

	@Test
	public void speedPanelStepsDragsWithinTheCapAndCloses()
	{
		view(R.id.button_speed_control).performClick();
		idle(Duration.ZERO);
		assertTrue(layout.isSpeedMode());
		assertTrue(shown(R.id.layout_speed_setting));
		assertFalse(shown(R.id.layout_player_topcontrol));

		view(R.id.layout_button_slowly).performClick();
		assertEquals("x 0.9", speedText());
		view(R.id.text_button_middle).performClick();
		assertEquals("x 1.0", speedText());
		for (int i = 0; i < 3; i++)
			view(R.id.layout_button_fast).performClick();
		// A percent of 80 caps the speed at 1.2.
		assertEquals("x 1.2", speedText());
		assertEquals(List.of("speed 0.9", "speed 1.0", "speed 1.1", "speed 1.2", "speed 1.2"), calls);

		View seekbar = view(R.id.seekbar_speedcontroler);
		assertTrue(seekbar.getWidth() > 0);
		touch(seekbar, MotionEvent.ACTION_DOWN, 0);
		assertEquals("x 0.8", speedText());
		touch(seekbar, MotionEvent.ACTION_MOVE, seekbar.getWidth());
		assertEquals("x 1.2", speedText());
		touch(seekbar, MotionEvent.ACTION_UP, seekbar.getWidth());
		assertEquals("speed 1.2", calls.get(calls.size() - 1));

		idle(Duration.ofSeconds(3));
		assertFalse(layout.isSpeedMode());
		assertFalse(shown(R.id.layout_speed_setting));
		assertTrue(shown(R.id.layout_player_topcontrol));
	}

	@Test
	public void dualModePagesAndNewNote()
	{
		layout.openDualmode(true);
		build(layout.orientation);
		assertTrue(calls.contains("orientation " + Configuration.ORIENTATION_PORTRAIT));
		assertTrue(shown(R.id.button_note_close_in_note_review));
		assertTrue(shown(R.id.scrollview_layout_note));
		assertTrue(view(R.id.button_view_note).isSelected());
		assertFalse(shown(R.id.layout_button_groupnote));

		layout.openReviewPage();
		assertTrue(view(R.id.button_view_review).isSelected());
		assertTrue(shown(R.id.scrollview_layout_review));
		assertTrue(shown(R.id.layout_no_review));
		assertFalse(shown(R.id.scrollview_layout_note));

		layout.openNotePage();
		layout.selectNoteType(false);
		layout.openNewNote();
		idle(Duration.ZERO);
		assertTrue(layout.isWriteNote());
		assertTrue(shown(R.id.layout_player_note_new_layout));
		assertFalse(shown(R.id.layout_player_note_layout));
		assertFalse(view(R.id.player_progress_bar).isEnabled());
		assertTrue(calls.contains("show " + R.id.edittext_note));

		EditText edit = (EditText) view(R.id.edittext_note);
		View save = view(R.id.text_player_note_new_button_save);
		edit.setText("memo");
		edit.setText("");
		assertFalse(save.isEnabled());
		edit.setText("m");
		assertTrue(save.isEnabled());

		assertEquals(LayoutManager.NoteMode.GROUPNOTE, layout.closeNewNote());
		assertTrue(shown(R.id.layout_player_note_layout));
		assertFalse(shown(R.id.layout_player_note_new_layout));
		assertTrue(view(R.id.player_progress_bar).isEnabled());
		assertTrue(calls.contains("hide " + R.id.edittext_note));

		layout.closeDualmode();
		assertFalse(layout.isDualMode());
		assertNotNull(view(R.id.seekbar_speedcontroler));

		// a written review opens dual mode on the review itself
		layout.openExistedReviewPage();
		assertTrue(layout.isDualMode());
		assertTrue(shown(R.id.layout_review_written));
		assertFalse(shown(R.id.layout_no_review));
	}

	@Test
	public void completeOverlayConsumesTouches()
	{
		layout.openCompleteMode();
		assertTrue(layout.isCompletePage());
		assertTrue(shown(R.id.layout_complete_review));
		assertTrue(touch(view(R.id.layout_complete_review), MotionEvent.ACTION_DOWN, 1));
		idle(Duration.ZERO);
		assertTrue(shown(R.id.layout_player_bottomcontrol));

		layout.closeCompleteMode();
		assertFalse(shown(R.id.layout_complete_review));
		assertFalse(layout.isCompletePage());
	}

	@Test
	public void orientationChangeRebuildsTheLayoutInItsMode()
	{
		layout.openSpeedControl();
		View portraitSeekbar = view(R.id.seekbar_speedcontroler);
		build(Configuration.ORIENTATION_LANDSCAPE);
		assertNotSame(portraitSeekbar, view(R.id.seekbar_speedcontroler));
		assertTrue(shown(R.id.layout_speed_setting));
		assertFalse(shown(R.id.layout_player_topcontrol));

		layout.closeSpeedControl(false);
		idle(Duration.ZERO);
		layout.openDualmode(false);
		build(layout.orientation);
		assertFalse(shown(R.id.button_note_close_in_note_review));
		assertTrue(shown(R.id.view_divider_bar));
		assertTrue(shown(R.id.scrollview_layout_review));
		build(Configuration.ORIENTATION_PORTRAIT);
		assertTrue(shown(R.id.button_note_close_in_note_review));
		assertTrue(shown(R.id.scrollview_layout_review));
	}
}
