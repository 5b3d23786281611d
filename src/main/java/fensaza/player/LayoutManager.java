/*
 * Drives an Android video player's on-screen controls across five modes: normal play, a
 * note/review split screen, a speed panel, a locked screen and a completion page. Touch, click and
 * seek listeners change the shared mode and speed fields and post what/arg1 messages to one
 * ControlHandler. That handler animates groups of views in or out, records whether controls are
 * hidden and sets the window's fullscreen flag. Most show actions are paired with scheduleHide,
 * and cancelScheduledMessages usually runs first so older timers cannot fire over the new state.
 * setContentsView swaps the whole layout, and initView attaches the listeners and restores the
 * current mode on whatever layout is loaded.
 */
package fensaza.player;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.Locale;

import fensaza.library.hunetplayer.R;

public class LayoutManager
{
	/**
	 * Current screen mode. scheduleHide, showMode and the touch listener read it to choose the
	 * arg1 view group (11, 12 or 13), and in DUAL the window never goes fullscreen.
	 */
	public PlayerMode	mode;
	/**
	 * Which note or review pane is active. It stays NOTDUAL until a note page opens, and in DUAL
	 * initView switches on it to rebuild the pane after a layout swap.
	 */
	public NoteMode	noteMode		= NoteMode.NOTDUAL;
	/**
	 * Tab that was active when openNewNote ran, so closeNewNote can return to it. It is cleared
	 * after use, and null makes closeNewNote fall back to MYNOTE.
	 */
	public NoteMode	savedNoteMode	= null;
	/**
	 * Last Configuration orientation passed to setContentsView. initView reads it to show the
	 * divider bar only outside portrait.
	 */
	public int			orientation;
	public Activity	activity;
	public PlayerCallback callback;
	public ControlHandler handler;
	/**
	 * Null until initSpeed runs. The click and seek listeners dereference it without a check, so
	 * initSpeed has to come before the speed controls are used.
	 */
	public SpeedDecimal speed;
	/**
	 * Kept so the next openNewNote or openNewReview can remove the earlier watcher before adding a
	 * new one.
	 */
	public TextEmptyWatcher noteWatcher;
	public TextEmptyWatcher reviewWatcher;
	
	public enum PlayerMode
	{
		PLAYER, DUAL, SPEED, LOCKED, COMPLETE
	}
	
	public enum NoteMode
	{
		MYNOTE, GROUPNOTE, NEWNOTE, REVIEW, NEWREVIEW, NOTDUAL
	}
	
	/**
	 * Hooks into the hosting player. Every call in this class checks callback for null first, so
	 * it may be left null.
	 */
	public interface PlayerCallback
	{
		public void onOrientationChanged(int orientation);
		public void onSpeedChanged(SpeedDecimal speed);
		public boolean isPlaying();
		public void hideKeyboard(int viewId);
		public void showKeyboard(int viewId);
	}
	
	public LayoutManager(Activity activity, PlayerCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
		this.mode = PlayerMode.PLAYER;
		// Handler() with no looper argument binds to the constructing thread's looper, so this
		// class must be built on the UI thread for its messages to touch views.
		this.handler = new ControlHandler(activity);
	}
	
	/**
	 * Only ACTION_DOWN is handled. It always returns false except on the completion layout, so
	 * other listeners still receive the touch.
	 */
	public OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Touches on the completion page are consumed here and never toggle the controls.
				if(v.getId() == R.id.layout_complete_review) {
					return true;
				}
				
				// Drops any pending timed hide so it cannot undo the toggle made below.
				handler.cancelScheduledMessages();
				
				if (mode == PlayerMode.LOCKED)
				{
					// While locked, only the lock button and its background toggle. If hidden,
					// 2/12 shows them and a 3 s hide is queued. If shown, 1/12 hides them at once.
					if (handler.isControlsHidden())
					{
						Message message = new Message();
						message.what = 2;
						message.arg1 = 12;
						handler.sendMessage(message);
						handler.scheduleHide();
					}
					else
					{
						Message message = new Message();
						message.what = 1;
						message.arg1 = 12;
						handler.sendMessage(message);
					}
				}
				else if (mode == PlayerMode.SPEED)
				{
					// A tap outside the speed panel closes it, shows the main controls and returns
					// mode to PLAYER.
					closeSpeedControl(true);
				}
				else
				{
					Message message = new Message();
					// Hidden controls are shown (4/11) with a 3 s hide queued. Visible controls
					// are hidden only while the callback reports playback, so a paused player
					// keeps its controls up.
					if (handler.isControlsHidden())
					{
						if (mode == PlayerMode.LOCKED)
						{
							message.what = 2;
							message.arg1 = 12;
						}
						else 
						{
							message.what = 4;
							message.arg1 = 11;
						}
						handler.sendMessage(message);
						handler.scheduleHide();
					}
					else if (callback!=null
						&& callback.isPlaying() == true)
					{
						message.what = 1;
						if (mode == PlayerMode.LOCKED)
						{
							message.arg1 = 12;
						}
						else if ( mode == PlayerMode.SPEED)
						{
							message.arg1 = 13;
						}
						else
						{
							message.arg1 = 11;
						}
						handler.sendMessage(message);
					}
				}
			}
			return false;
		}
	};
	
	/**
	 * Handles the slow, fast and middle speed buttons. Slow and fast step by 0.1 within the
	 * SpeedDecimal bounds. Any other view using this listener (initView attaches it to
	 * text_button_middle) resets to 1.0.
	 */
	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			handler.cancelScheduledMessages();
			
			if(v.getId() == R.id.layout_button_slowly) {
				speed = speed.down();
			}
			else if (v.getId() == R.id.layout_button_fast) {
				speed = speed.up();
			}
			else {
				speed = speed.setFloat(1.0f);
			}
			
			((IndicatorSeekBar)activity.findViewById(R.id.seekbar_speedcontroler)).setProgress(speed.getFloat());
			((TextView)activity.findViewById(R.id.text_current_speed)).setText("x "+speed);
			
			if(callback != null) {
				callback.onSpeedChanged(speed);
			}
			
			// Two hides end up queued: this 5 s one and the 3 s one from scheduleHide. In SPEED
			// mode both are 1/13, so the panel closes after 3 s unless another touch cancels them.
			Message message = new Message();
			message.what = 1;
			message.arg1 = 13;
			handler.sendMessageDelayed(message, 5000);
			handler.scheduleHide();
		}
	};
	
	/**
	 * Follows the speed bar. Touching the bar cancels pending hides, and releasing it queues the 3
	 * s hide again.
	 */
	public OnSeekChangeListener seekListener = new OnSeekChangeListener()
	{
		@Override
		public void onSeeking(SeekParams seekParams) {
			// progressFloat is rounded to one decimal. For example, 1.26 becomes "1.3", and that
			// string is what the label and callback receive.
			speed = speed.setFloat(seekParams.progressFloat);
			
			((TextView)activity.findViewById(R.id.text_current_speed)).setText("x "+speed);
			if(callback != null) 
			{
				callback.onSpeedChanged(speed);
			}
			
			Message message = new Message();
			message.what = 1;
			message.arg1 = 13;
			handler.sendMessageDelayed(message, 5000);
		}

		@Override
		public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
			handler.cancelScheduledMessages();
		}

		@Override
		public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
			handler.scheduleHide();
		}
	};
	
	// 동영상 플레이어의 컨트롤 표시를 제어하기 위한 핸들러.
	// what : 1 숨김, 2 잠금 전환, 3 속도 설정 표시, 4 보임
	// arg1 : 11 전체 컨트롤, 12 잠금 버튼, 13 속도 설정
	public class ControlHandler extends Handler
	{
		/**
		 * Set true by every what=1 message and false by 2, 3 and 4. The window's fullscreen flag
		 * is derived from it at the end of handleMessage.
		 */
		public boolean	controlsHidden	= false;
		
		public ControlHandler(Activity activity)
		{
			// The activity argument is not kept. Views are reached through the outer class's
			// activity field.
			super();
		}
		
		/**
		 * Removes queued messages of all four codes, including show or lock messages sent with
		 * sendMessage that have not been processed yet.
		 */
		public void cancelScheduledMessages() 
		{
			// cancel existing messages:
			removeMessages(1);
			removeMessages(2);
			removeMessages(3);
			removeMessages(4);
		}

		/**
		 * Queues a hide 3 s ahead. arg1 is taken from mode when it is queued, not when it fires.
		 * For example, a hide queued in SPEED still hides the speed panel (13) after mode changes,
		 * unless it is cancelled.
		 */
		public void scheduleHide() 
		{
			Message message = new Message();
			message.what = 1;
			
			if (mode == PlayerMode.SPEED)
			{
				message.arg1 = 13;
			}
			else if (mode == PlayerMode.LOCKED)
			{
				message.arg1 = 12;
			}
			else
			{
				message.arg1 = 11;
			}
			// Uses the outer handler field, which the constructor sets to this object.
			handler.sendMessageDelayed(message, 3000);
		}

		public boolean isControlsHidden() 
		{
			return controlsHidden;
		}

		@Override
		public void handleMessage(Message msg)
		{
			int hideType = msg.arg1;
			
			switch(msg.what)
			{
				case 1: // 숨김
				{
					// After a hide message controlsHidden is true and after every other message
					// it is false. The touch listener and reserveHideMode rely on this: when it is
					// true they send a show message, when false they hide.
					controlsHidden = true;
					
					// A full hide keeps the course info visible in DUAL, matching the full show in
					// case 4.
					if (hideType == 11)
					{
						animateHideView(R.id.layout_player_topcontrol_bg);
						animateHideView(R.id.layout_player_bottomcontrol);
						animateHideView(R.id.layout_player_controlbutton);
						animateHideView(R.id.layout_player_bottom_upper);
						animateHideView(R.id.layout_player_bottom_upper_bg);
						animateHideView(R.id.layout_player_bottomcontrol_bg);
						animateHideView(R.id.layout_controlbar_under_player);
						animateHideView(R.id.button_close);
						if (mode != PlayerMode.DUAL)
						{
							animateHideView(R.id.layout_course_info);
						}
					}
					else if (hideType == 12)
					{
						animateHideView(R.id.button_lock);
						animateHideView(R.id.layout_player_topcontrol_bg);
					}
					else if(hideType == 13)
					{
						// Hiding the speed panel also leaves speed mode and brings the top control
						// bar back.
						mode = PlayerMode.PLAYER;
						animateHideView(R.id.layout_speed_setting);
						animateHideView(R.id.layout_player_bottom_upper_bg);
						animateHideView(R.id.layout_player_bottomcontrol_bg);
						animateHideView(R.id.layout_player_topcontrol_bg);
						animateShowView(R.id.layout_player_topcontrol);
					}
					
				}
				break;
				case 2: // 잠금 전환
				{
					// The lock transition keeps the controls counted as visible, so the next touch
					// in LOCKED hides the lock button rather than showing it.
					controlsHidden = false;
					
					// With 11 (sent by lockPlayer), everything except the top area is removed.
					// With 12 (a touch while locked and hidden), the lock button and its
					// background return.
					if (hideType == 11)
					{
						animateHideView(R.id.button_speed_control);
						hideView(R.id.button_close);
						
						animateHideView(R.id.layout_player_bottomcontrol);
						animateHideView(R.id.layout_player_controlbutton);
						animateHideView(R.id.layout_player_bottom_upper);
						animateHideView(R.id.layout_player_bottom_upper_bg);
						animateHideView(R.id.layout_player_bottomcontrol_bg);
					}
					else if(hideType == 12)
					{
						animateShowView(R.id.button_lock);
						animateShowView(R.id.layout_player_topcontrol_bg);
					}
				}
				break;
				case 3: // 속도 설정 표시
				{
					// Sent by openSpeedControl via sendEmptyMessage, so arg1 is 0 and is not read
					// here.
					controlsHidden = false;
					animateHideView(R.id.button_close);
					animateHideView(R.id.layout_player_topcontrol);
					animateHideView(R.id.layout_player_bottomcontrol);
					animateHideView(R.id.layout_player_controlbutton);
					animateHideView(R.id.layout_player_bottom_upper);
					animateShowView(R.id.layout_speed_setting);
				}
				break;
				case 4: // 보임
				{
					controlsHidden = false;
					
					// 11 is a full show. 13 swaps the speed panel for the normal controls. 12
					// restores exactly the groups that 2/11 removed, as unlockPlayer needs.
					if (hideType == 11)
					{
						animateShowView(R.id.button_close);
						animateShowView(R.id.layout_player_topcontrol_bg);
						animateShowView(R.id.layout_player_bottomcontrol);
						animateShowView(R.id.layout_player_controlbutton);
						animateShowView(R.id.layout_player_bottom_upper);
						animateShowView(R.id.layout_player_bottom_upper_bg);
						animateShowView(R.id.layout_player_bottomcontrol_bg);
						animateShowView(R.id.layout_controlbar_under_player);
						if (mode != PlayerMode.DUAL)
						{
							animateShowView(R.id.layout_course_info);
						}
					}
					else if (hideType == 13)
					{
						animateShowView(R.id.layout_player_topcontrol);
						animateShowView(R.id.layout_player_bottomcontrol);
						animateShowView(R.id.layout_player_controlbutton);
						animateShowView(R.id.layout_player_bottom_upper);
						animateShowView(R.id.button_close);
						animateHideView(R.id.layout_speed_setting);
					}
					else if(hideType == 12)
					{
						animateShowView(R.id.button_speed_control);
						animateShowView(R.id.button_close);
						animateShowView(R.id.layout_player_bottomcontrol);
						animateShowView(R.id.layout_player_controlbutton);
						animateShowView(R.id.layout_player_bottom_upper);
						animateShowView(R.id.layout_player_bottom_upper_bg);
						animateShowView(R.id.layout_player_bottomcontrol_bg);
					}
				}
				break;
				default: break;
			}
			
			// Fullscreen tracks hidden controls, except that DUAL never goes fullscreen. For
			// example, 1/11 in PLAYER adds the flag, and any later show message clears it.
			if (!controlsHidden || mode == PlayerMode.DUAL)
			{
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
			}
			else
			{
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
				
			}
			
			super.handleMessage(msg);
		}
	}

	// 입력이 비었을 때와 다시 채워졌을 때를 알려주는 TextWatcher
	public abstract class TextEmptyWatcher implements TextWatcher
	{
		/**
		 * Starts false, so text typed into a field that was never emptied does not fire
		 * onTextFilled.
		 */
		public boolean wasEmpty = false;
		
		@Override
		public void afterTextChanged(Editable s)
		{
			// onTextEmpty fires on every change that leaves the field empty. onTextFilled fires
			// only on the first non-empty change after that. For example, typing "a" into a fresh
			// field fires nothing, deleting it fires onTextEmpty, and typing "b" then fires
			// onTextFilled.
			if (s.length() == 0)
			{
				onTextEmpty();
				wasEmpty = true;
			}
			else if (wasEmpty)
			{
				onTextFilled();
				wasEmpty = false;
			}
		}
		
		public abstract void onTextEmpty();
		
		public abstract void onTextFilled();
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	}

	/**
	 * Holds a speed as a one-decimal string formatted with Locale.US. This keeps a dot separator,
	 * so Float.valueOf can parse the value back. up and down change this object and return it, so
	 * speed = speed.up() keeps the same instance.
	 */
	public class SpeedDecimal 
	{
		public String maximum;
		public String minimum;
		public String current;
		
		public SpeedDecimal up() 
		{
			// 최대값과 같다면 업햤줄 수 있는건 없잖아?
			if (!current.equalsIgnoreCase(maximum))
			{
				// For example, current "1.4" gives 1.3999999f + 0.1 = 1.4999999, which formats to
				// "1.5". With a maximum of "1.5", the next up leaves it unchanged.
				current = String.format(Locale.US, "%.1f", (Float.valueOf(current)+0.1));
			}
			
			return this;
		}
		
		public SpeedDecimal down() 
		{
			if (!current.equalsIgnoreCase(minimum))
			{
				current = String.format(Locale.US, "%.1f", (Float.valueOf(current)-0.1));
			}
			
			return this;
		}
		
		public SpeedDecimal setFloat(float value)
		{
			current = String.format(Locale.US, "%.1f", value);
			
			return this;
		}
		
		public float getFloat()
		{
			return Float.valueOf(current);
		}

		@Override
		public String toString()
		{
			return current;
		}
		
		/**
		 * Parameters are (current, maximum, minimum), unlike initSpeed's (current, minimum,
		 * maximum). current is clamped first. For example, current 2.0 with bounds 0.8 and 1.5 is
		 * stored as "1.5".
		 */
		public SpeedDecimal(float current, float maximum, float minimum)
		{
			if (current < minimum)
			{
				current = minimum;
			}
			else if (current > maximum)
			{
				current = maximum;
			}
			
			this.current = String.format(Locale.US, "%.1f", current);
			this.maximum = String.format(Locale.US, "%.1f", maximum);
			this.minimum = String.format(Locale.US, "%.1f", minimum);
		}
	}

	public final float speedForPercent(int percent) 
	{
		// speed btn rate
		// ~ 66 : 1.5
		// 67 ~ 71 : 1.4
		// 72 ~ 76 : 1.3
		// 77 ~ 83 : 1.2 
		// 84 ~ 91 : 1.1 
		// 92 ~ 100 : 1.0
		
		if (percent >= 92 && percent <= 100) {
			return 1.0f;
		}
		else if (percent >= 84 && percent <= 91) {
			return 1.1f;
		}
		else if (percent >= 77 && percent <= 83){
			return 1.2f;
		}
		else if (percent >= 72 && percent <= 76) {
			return 1.3f;
		}
		else if (percent >= 67 && percent <= 71) {
			return 1.4f;
		}
		else
		{
			return 1.5f;
		}
	}
	
	public boolean isDualMode() {
		return mode == PlayerMode.DUAL;
	}

	public boolean isGroupNote() {
		return noteMode == NoteMode.GROUPNOTE;
	}

	
	public boolean isLocked() {
		return mode == PlayerMode.LOCKED;
	}
	
	public boolean isMyNote() {
		return noteMode == NoteMode.MYNOTE;
	}
	
	public boolean isSpeedMode() {
		return mode == PlayerMode.SPEED;
	}
	
	public boolean isCompletePage() {
		return mode == PlayerMode.COMPLETE;
	}
	
	public boolean isUseSpeed() {
		// True only when the current layout has the speed button and initView or setUseSpeed made
		// it visible.
		View view = activity.findViewById(R.id.button_speed_control); 
		return view != null && view.getVisibility() == View.VISIBLE;
	}
	
	public boolean isWriteMode () {
		return noteMode == NoteMode.NEWREVIEW || noteMode == NoteMode.NEWNOTE;
	}
	
	public boolean isWriteNote () {
		return noteMode == NoteMode.NEWNOTE;
	}
	
	/**
	 * Applies feature flags to the current layout, then attaches listeners. Outside DUAL it wires
	 * the speed controls and reopens the SPEED or COMPLETE view. In DUAL it reopens the pane that
	 * noteMode names.
	 */
	public void initView(boolean useNote, boolean useReview, 
			boolean isExistTeamStudy, boolean isSpeedControl)
	{
		if (!useNote && !useReview)
		{
			hideView(R.id.player_btn_view_list);
		}
		else
		{
			showView(R.id.player_btn_view_list);
		}
		
		if (useNote == true)
		{
			showView(R.id.button_open_note);
			showView(R.id.button_view_note);
			
			if (isExistTeamStudy == true)
			{
				showView(R.id.layout_button_groupnote);
			}
			else
			{
				hideView(R.id.layout_button_groupnote);
				
				// The divider is shown only when the group-note tab is hidden and the layout is
				// not portrait. The code never hides it again.
				if (orientation != Configuration.ORIENTATION_PORTRAIT)
				{
					showView(R.id.view_divider_bar);
				}
			}
		}
		else
		{
			hideView(R.id.button_open_note);
			hideView(R.id.button_view_note);
		}
		
		if (useReview == true)
		{
			showView(R.id.button_open_review);
			showView(R.id.button_view_review);
		}
		else
		{
			hideView(R.id.button_open_review);
			hideView(R.id.button_view_review);
		}
		
		if (isSpeedControl == true)
		{
			showView(R.id.button_speed_control);
		}
		else
		{
			hideView(R.id.button_speed_control);
		}
		
		View layoutTouchView = activity.findViewById(R.id.layout_touch_view);
		if (null != layoutTouchView) 
		{
			layoutTouchView.setOnTouchListener(touchListener);
		}
		
		if(mode != PlayerMode.DUAL)
		{
			setOnClickListenerInView(R.id.layout_button_slowly, clickListener);
			setOnClickListenerInView(R.id.text_button_middle, clickListener);
			setOnClickListenerInView(R.id.layout_button_fast, clickListener);
			((IndicatorSeekBar)activity.findViewById(R.id.seekbar_speedcontroler)).setOnSeekChangeListener(seekListener);
			
			// speed can still be null here if initSpeed has not run, so the bar is left at its
			// default.
			if(this.speed != null) {
				((IndicatorSeekBar)activity.findViewById(R.id.seekbar_speedcontroler)).setProgress(this.speed.getFloat());
			}
			
			if (this.mode == PlayerMode.SPEED)
				openSpeedControl();
			
			if (this.mode == PlayerMode.COMPLETE) 
				openCompleteMode();
		}
		else 
		{
			// NEWNOTE first goes through openNotePage, which sets noteMode to MYNOTE. openNewNote
			// then saves MYNOTE as the tab to return to. GROUPNOTE only marks tab selection and
			// relies on the loaded layout for the rest.
			switch(noteMode)
			{
				case MYNOTE:
					openNotePage();
				break;
				case GROUPNOTE:
					selectNoteType(false);
				break;
				case REVIEW:
					openReviewPage();
				break;
				case NEWNOTE:
					openNotePage();
					openNewNote();
				break;
				case NEWREVIEW:
					openReviewPage();
					openNewReview();
				break;
				default: break;
			}
		}
	}

	/**
	 * 뷰 로직 설정 시 사용하기 위한 메서드들 선언
	 */
	
	public final void disableView(int id)
	{
		View view = activity.findViewById(id);
		if (view != null)
		{
			view.setEnabled(false);
		}
	}
	
	public final void enableView(int id)
	{
		View view = activity.findViewById(id);
		if (view != null)
		{
			view.setEnabled(true);
		}
	}
	
	/**
	 * findViewById returns null for ids missing from the loaded layout, and those are skipped.
	 * This matters because each mode and orientation loads a different layout. The view goes GONE
	 * at once while the hide animation plays.
	 */
	public final void animateHideView(int id)
	{
		View view = activity.findViewById(id);
		if (view != null)
		{
			view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.hide));
			view.setVisibility(View.GONE);
		}
	}
	
	public final void hideView(int id)
	{
		View view = activity.findViewById(id);
		if (view != null)
		{
			view.setVisibility(View.GONE);
		}
	}
	
	public final void animateShowView(int id)
	{
		View view = activity.findViewById(id);
		if (view != null)
		{
			view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.show));
			view.setVisibility(View.VISIBLE);
		}
	}
	
	public final void showView(int id)
	{
		View view = activity.findViewById(id);
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Stops pending hide and show messages without queuing a new one, so the controls stay as they
	 * are.
	 */
	public void cancelReservedHideMode() 
	{
		handler.cancelScheduledMessages();
	}
	
	public void closeCompleteMode()
	{
		// Only the mode and the completion layout change. The other controls are left in whatever
		// state they were.
		this.mode = PlayerMode.PLAYER;
		hideView(R.id.layout_complete_review);
	}
	
	public void closeDualmode() {
		// Mode is reset before setContentsView so the control layout, not the note layout, gets
		// loaded.
		mode = PlayerMode.PLAYER;
		
		setContentsView(orientation);
		
		if(callback != null) {
			callback.onOrientationChanged(orientation);
		}
	}
	
	/**
	 * @return 새 노트/리뷰로 진입 시 채우는 경우 노트타입값 반환.<br>
	 * 탭(myNote/GroupNote)값을 얻기 위해서 반환.
	 */
	public NoteMode closeNewNote()
	{
		// Returns to the tab saved by openNewNote. For example, a new note started from GROUPNOTE
		// comes back to GROUPNOTE.
		if(savedNoteMode != null) {
			noteMode = savedNoteMode;
			savedNoteMode = null;
		}
		else {
			noteMode = NoteMode.MYNOTE;
		}
		showView(R.id.layout_player_note_layout);
		hideView(R.id.layout_player_note_new_layout);
		if (callback != null)
			callback.hideKeyboard(R.id.edittext_note);
		animateShowView(R.id.layout_player_topcontrol);
		hideView(R.id.layout_player_btn_center);
		enableView(R.id.player_progress_bar);
		
		// Reverses openNewNote's INVISIBLE only. A view that was GONE stays GONE.
		View nextCurseInfo = activity.findViewById(R.id.layout_next_course_info);
		if(nextCurseInfo != null) {
			if(nextCurseInfo.getVisibility() == View.INVISIBLE) {
				nextCurseInfo.setVisibility(View.VISIBLE);
			}
		}
		
		return noteMode;
	}
	
	public void closeNewReview(boolean isExistedReivew, boolean isShowCenterBtn)
	{
		// Always returns to REVIEW. The written-review pane appears only when the caller says a
		// review exists, and the center button is left unchanged when isShowCenterBtn is true.
		noteMode = NoteMode.REVIEW;
		showView(R.id.layout_player_note_layout);
		hideView(R.id.layout_player_note_new_review_layout);
		if(isExistedReivew) {
			showView(R.id.layout_review_written);
			hideView(R.id.layout_no_review);
		}
		if (callback != null)
			callback.hideKeyboard(R.id.edittext_review);
		if (isShowCenterBtn == false) {
			hideView(R.id.layout_player_btn_center);
		}
		animateShowView(R.id.layout_player_topcontrol);
		enableView(R.id.player_progress_bar);
	}
	
	public void closeSpeedControl(boolean isControlsVisible)
	{
		// Mode is set before scheduleHide, so the queued hide is 1/11 (all controls), not the
		// speed panel.
		mode = PlayerMode.PLAYER;
		handler.cancelScheduledMessages();
		Message message = new Message();
		message.arg1 = 13;
		
		// true shows the normal controls (4/13) and lets them auto-hide after 3 s. false hides the
		// speed panel right away (1/13).
		if (isControlsVisible == true)
		{
			message.what = 4;
			handler.scheduleHide();
		}
		else
		{
			message.what = 1;
		}
		
		handler.sendMessage(message);
	}
	
	/**
	 * 예약된 메시지를 취소하고 3초 뒤에 컨트롤을 숨기도록 다시 예약한다.
	 */
	public void hideMode()
	{
        handler.cancelScheduledMessages();
        handler.scheduleHide();
	}
	
	/**
	 * 기본 범위(0.8 ~ 1.5)로 재생 속도를 초기화한다.
	 * @param current current speed as float.
	 */
	public void initSpeed(float current)
	{
		// With percent 0, speedForPercent gives 1.5, so the cap equals the 1.5 maximum.
		initSpeed(0, current, 0.8f, 1.5f);
	}
	
	/**
	 * @param percent 최대 속도를 정하는 데 쓰이는 비율.
	 * @param current current speed as float.
	 * @param minimum as float.
	 * @param maximum as float.
	 */
	public void initSpeed(int percent, float current, float minimum, float maximum)
	{
		// The lower of the percent cap and the maximum is used. For example, percent 80 gives 1.2,
		// so with a maximum of 1.5 the cap is 1.2, and a current of 1.3 is stored as "1.2".
		float able_maximum = Math.min(speedForPercent(percent), maximum);
		
		this.speed = new SpeedDecimal(current, able_maximum, minimum);
		
		IndicatorSeekBar seekbar = ((IndicatorSeekBar)activity.findViewById(R.id.seekbar_speedcontroler));
		
		if(seekbar != null) 
		{
			// The bar gets the same cap as SpeedDecimal, then moves to the clamped value rather
			// than the requested one.
			seekbar.setEnableMax(able_maximum);
			seekbar.setProgress(this.speed.getFloat());
		}
		
		TextView speedText = ((TextView)activity.findViewById(R.id.text_current_speed));
		if(speedText != null)
		{
			speedText.setText("x " + this.speed);
		}
	}
	
	public void openCompleteMode() {
		mode = PlayerMode.COMPLETE;
		showView(R.id.layout_complete_review);
		View completeView = activity.findViewById(R.id.layout_complete_review);
		if(completeView != null) {
			// The touch listener swallows ACTION_DOWN on this layout, so taps on the completion
			// page do not toggle the player controls.
			completeView.setOnTouchListener(touchListener);
		}
	}

	/**
	 * 듀얼 모드(노트/리뷰 화면)로 전환한다.
	 * 
	 * @param isShowNote
	 *            (노트 페이지면 true, 리뷰 페이지면 false)
	 */
	public void openDualmode(boolean isShowNote) {
		// Mode is set before setContentsView so the note layout loads. Once it is DUAL,
		// openNotePage and openReviewPage take their in-page branch instead of calling back here.
		mode = PlayerMode.DUAL;
		setContentsView(orientation);
		if(callback != null) {
			callback.onOrientationChanged(orientation);
		}
		
		showView(R.id.layout_player_note_layout);

		
		if (isShowNote == true)
		{
			openNotePage();
		}
		else
		{
			openReviewPage();
		}
	}
	
	public void openExistedReviewPage() {
		noteMode = NoteMode.REVIEW;
		// Outside DUAL, openDualmode(false) loads the note layout and opens the empty-review pane.
		// The repeated call then runs once in DUAL and swaps in the written review.
		if(mode == PlayerMode.DUAL) {
			activity.findViewById(R.id.button_view_review).setSelected(true);
			activity.findViewById(R.id.button_view_note).setSelected(false);
			showView(R.id.scrollview_layout_review);
			hideView(R.id.scrollview_layout_note);
			hideView(R.id.layout_no_review);
			showView(R.id.layout_review_written);
		}
		else {
			openDualmode(false);
			openExistedReviewPage();
		}
	}

	public void openNewNote() {
		// Saved before noteMode is overwritten, for closeNewNote to restore.
		savedNoteMode = noteMode;
		noteMode = NoteMode.NEWNOTE;
		hideView(R.id.layout_player_note_layout);
		showView(R.id.layout_player_note_new_layout);
		
		// Selected text uses the group-note color and unselected text the my-note color, so the
		// selection state of text_new_note_type decides which color it shows.
		int[][] states = new int[][]{
			new int[]{android.R.attr.state_selected},
			new int[]{-android.R.attr.state_selected}
		};
		
		int[] colors = new int[]{
			activity.getResources().getColor(R.color.player_note_type_new_group_text_color),
			activity.getResources().getColor(R.color.player_note_type_new_my_text_color)
		};
		
		ColorStateList myList = new ColorStateList(states, colors);
		TextView typeText = (TextView) activity.findViewById(R.id.text_new_note_type);
		typeText.setTextColor(myList);
		
		EditText edit = (EditText) activity.findViewById(R.id.edittext_note);
		if(edit != null)
		{
			// The watcher of an earlier opening is removed first, so repeated openings do not stack
			// watchers on the same field.
			edit.removeTextChangedListener(noteWatcher);
			edit.addTextChangedListener(noteWatcher = new TextEmptyWatcher() {
				
				@Override
				public void onTextFilled() {
					activity.findViewById(R.id.text_player_note_new_button_save).setEnabled(true);
				}
				
				@Override
				public void onTextEmpty() {
					activity.findViewById(R.id.text_player_note_new_button_save).setEnabled(false);
				}
			});
			
		}
		
		animateHideView(R.id.layout_player_topcontrol);
		showView(R.id.layout_player_btn_center);
		
		disableView(R.id.player_progress_bar);
		
		View nextCurseInfo = activity.findViewById(R.id.layout_next_course_info);
		if(nextCurseInfo != null) {
			if(nextCurseInfo.getVisibility() == View.VISIBLE) {
				nextCurseInfo.setVisibility(View.INVISIBLE);
			}
		}
		// Posted rather than called directly, so the keyboard request runs on a later turn of the
		// message loop, after this method's view changes.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (callback != null)
					callback.showKeyboard(R.id.edittext_note);
			}
		});
		
	}
	
	public void openNewReview() {
		// No tab is saved here, because closeNewReview always returns to REVIEW.
		noteMode = NoteMode.NEWREVIEW;
		hideView(R.id.layout_player_note_layout);
		showView(R.id.layout_player_note_new_review_layout);
		
		EditText edit = (EditText) activity.findViewById(R.id.edittext_review);
		if(edit != null)
		{
			edit.removeTextChangedListener(reviewWatcher);
			edit.addTextChangedListener(reviewWatcher = new TextEmptyWatcher() {
				
				@Override
				public void onTextFilled() {
					activity.findViewById(R.id.text_player_review_new_button_save).setEnabled(true);
				}
				
				@Override
				public void onTextEmpty() {
					activity.findViewById(R.id.text_player_review_new_button_save).setEnabled(false);
				}
			});
			
		}
		
		animateHideView(R.id.layout_player_topcontrol);
		showView(R.id.layout_player_btn_center);
		
		disableView(R.id.player_progress_bar);
		
		View nextCurseInfo = activity.findViewById(R.id.layout_next_course_info);
		if(nextCurseInfo != null) {
			if(nextCurseInfo.getVisibility() == View.VISIBLE) {
				nextCurseInfo.setVisibility(View.INVISIBLE);
			}
		}
		// Unlike openNewNote, the keyboard request is made at once, not posted.
		if (callback != null)
			callback.showKeyboard(R.id.edittext_review);
		
	}

	public void openNotePage() {
		noteMode = NoteMode.MYNOTE;
		// Outside DUAL this only calls openDualmode(true), which loads the note layout and calls
		// back here to run the DUAL branch. The my-note tab is selected each time.
		if (mode == PlayerMode.DUAL)
		{
			activity.findViewById(R.id.button_view_note).setSelected(true);
			activity.findViewById(R.id.button_view_review).setSelected(false);
			showView(R.id.scrollview_layout_note);
			hideView(R.id.scrollview_layout_review);
			
			activity.findViewById(R.id.layout_button_mynote).setSelected(true);
			activity.findViewById(R.id.layout_button_groupnote).setSelected(false);
			
		}
		else
		{
			openDualmode(true);
		}
	}
	
	public void openReviewPage() {
		noteMode = NoteMode.REVIEW;
		if (mode == PlayerMode.DUAL)
		{
			activity.findViewById(R.id.button_view_review).setSelected(true);
			activity.findViewById(R.id.button_view_note).setSelected(false);
			showView(R.id.scrollview_layout_review);
			hideView(R.id.scrollview_layout_note);
			// The empty-review pane is the default. openExistedReviewPage swaps in the written
			// one.
			showView(R.id.layout_no_review);
			hideView(R.id.layout_review_written);
			
		}
		else
		{
			openDualmode(false);
		}
	}

	public void openSpeedControl() {
		// Mode is set before scheduleHide, so the queued hide is 1/13 and the speed panel closes
		// after 3 s unless it is touched.
		mode = PlayerMode.SPEED;
		handler.cancelScheduledMessages();
		handler.sendEmptyMessage(3);
		handler.scheduleHide();
	}

	public void setContentsView(int orient)
	{
		// Picks one of four layouts from mode and orientation. setContentView replaces every view,
		// so listeners and visibility set earlier are lost until initView runs again.
		orientation = orient;
		if (mode == PlayerMode.DUAL)
		{
			if (orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				activity.setContentView(R.layout.activity_newplayer_note_view_port);
				showView(R.id.button_note_close_in_note_review);
			}
			else
			{
				activity.setContentView(R.layout.activity_newplayer_note_view_land);
				hideView(R.id.button_note_close_in_note_review);
			}
		}
		else 
		{
			if (orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				activity.setContentView(R.layout.activity_newplayer_control_view_port);
			}
			else
			{
				activity.setContentView(R.layout.activity_newplayer_control_view_land);
			}
		}
	}
	
	/**
	 * 현재 모드에 맞게 컨트롤을 보여주고 3초 뒤에 숨기도록 예약한다.
	 */
	public void showMode()
	{
		handler.cancelScheduledMessages();
		
		Message message = new Message();
		// arg1 follows the same mode rule as scheduleHide, so the show and the later hide act on
		// the same group.
		message.what = 4;

		if (mode == PlayerMode.SPEED)
		{
			message.arg1 = 13;
		}
		else if (mode == PlayerMode.LOCKED)
		{
			message.arg1 = 12;
		}
		else
		{
			message.arg1 = 11;
		}
		
		handler.sendMessage(message);
		handler.scheduleHide();	
	}
	
	public void toggleLockPlayer()
	{
		if (mode == PlayerMode.LOCKED)
		{
			unlockPlayer();
		}
		else
		{
			lockPlayer();
		}
	}
	
	/**
	 * 잠금 상태로 만들어줌.
	 */
	public final void lockPlayer()
	{
		// Pending messages are cancelled before mode changes, so a queued hide cannot act on the
		// lock state.
		handler.cancelScheduledMessages();
		mode = PlayerMode.LOCKED;
       
		((ImageView)activity.findViewById(R.id.button_lock)).setImageResource(R.drawable.icon_unlock);
		
		Message message = new Message();
		message.what = 2;
		message.arg1 = 11;
		handler.sendMessage(message);
       
		// With mode now LOCKED, the queued hide is 1/12, which removes the lock button after 3 s.
		handler.scheduleHide();
	}
	
	/**
	 * 잠금을 풀어줌.
	 */
	public final void unlockPlayer(){
		mode = PlayerMode.PLAYER;
		handler.cancelScheduledMessages();               
		((ImageView)activity.findViewById(R.id.button_lock)).setImageResource(R.drawable.icon_lock);
		    
		Message message = new Message();
		message.what = 4;
		message.arg1 = 12;
		// 4/12 brings back the groups that lockPlayer's 2/11 removed. Mode is already PLAYER, so
		// the queued hide is 1/11.
		handler.sendMessage(message);
		handler.scheduleHide();
	}
	
	public void reserveHideMode()
	{			
		// Visible controls get a fresh 3 s timer. Hidden controls are shown at once, and no timer
		// is queued.
		if (!handler.isControlsHidden())
       	{
           handler.cancelScheduledMessages();
           handler.scheduleHide();
       	}
       	else
       	{
			Message message = new Message();
			message.what = 4;
			message.arg1 = 11;
			handler.sendMessage(message);
       	}
	}
	
	public void selectNoteType(boolean isMynote)
	{
		// Both branches keep the note view button selected. Only the my-note and group-note tab
		// selection flips.
		if (isMynote == true)
		{
			noteMode = NoteMode.MYNOTE;
			
			activity.findViewById(R.id.button_view_note).setSelected(true);
			activity.findViewById(R.id.layout_button_groupnote).setSelected(false);
			
			activity.findViewById(R.id.layout_button_mynote).setSelected(true);
		}
		else 
		{
			noteMode = NoteMode.GROUPNOTE;
			
			activity.findViewById(R.id.button_view_note).setSelected(true);
			activity.findViewById(R.id.layout_button_groupnote).setSelected(true);
			
			activity.findViewById(R.id.layout_button_mynote).setSelected(false);
		}
	}

	/**
	 * Shows the forward button together with the speed button.
	 */
	public void setUseSpeed() 
	{
		showView(R.id.button_speed_control);
		showView(R.id.player_btn_forward);
	}
	
	/**
	 * 버튼별로 클릭 리스너를 등록해줌.
	 * 일부 버튼은 텍스트 색상 상태도 함께 설정한다.
	 */
	public void setOnClickListenerInView(int id, OnClickListener listener)
	{
		View view = activity.findViewById(id);
		
		if (view != null)
		{
			view.setOnClickListener(listener);
			
			// The same selected-state color list is given to both tab labels. Whichever tab is
			// selected shows white text, and the other shows the tab text color.
			if (id == R.id.layout_button_mynote)
			{
				int[][] states = new int[][]{
					new int[]{android.R.attr.state_selected},
					new int[]{-android.R.attr.state_selected}
				};
				
				int[] colors = new int[]{
					Color.WHITE,
					activity.getResources().getColor(R.color.player_note_tab_text_color)
				};
				
				ColorStateList myList = new ColorStateList(states, colors);
				TextView myNoteText = (TextView) activity.findViewById(R.id.text_button_mynote);
				myNoteText.setTextColor(myList);
				
				TextView groupNoteText = (TextView) activity.findViewById(R.id.text_button_groupnote);
				groupNoteText.setTextColor(myList);
			}
			else if (id == R.id.button_speed_control)
			{
				int[][] states = new int[][]{
					new int[]{android.R.attr.state_pressed},
					new int[]{-android.R.attr.state_pressed}
				};
				
				int[] colors = new int[]{
					activity.getResources().getColor(R.color.player_new_button_press_color),
					activity.getResources().getColor(R.color.player_new_button_normal_color)
				};
				
				ColorStateList myList = new ColorStateList(states, colors);
				// The speed label is looked up inside the button view itself, so its text color
				// follows the button's pressed state.
				TextView myNoteText = (TextView) view.findViewById(R.id.textview_speed_rate);
				myNoteText.setTextColor(myList);
			}
			else if (id == R.id.button_open_note || id == R.id.button_open_review)
			{

			}
			else if (id == R.id.button_view_note)
			{

			}
		}
	}

}
