package fensaza.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.common.TMASDefine;
import com.dalvilia.tmas.server.TMASServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fensaza.library.hunetplayer.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startSetsEveryPartGoing() throws Exception {
        TMASServer server = StartRunner.host(RuntimeEnvironment.getApplication());
        try {
            ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
            StartActivity activity = controller.get();
            assertNotNull(activity.findViewById(R.id.button_lock));
            assertEquals("x 1.0", ((android.widget.TextView) activity.findViewById(R.id.text_current_speed)).getText().toString());
            assertEquals(-1, activity.tmcm.start(activity));
            assertFalse(activity.tmw.isServiceRunning());
            assertEquals(TMASDefine.STATUS_START, activity.tmas.core.status);
            assertEquals(1, server.devices.size());
            assertNotNull(activity.tmam.getEncryptedResult());

            controller.pause().stop().destroy();
            assertEquals(TMASDefine.STATUS_STOP, activity.tmas.core.status);
            assertTrue(server.states.size() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void buttonsAndTouchesDriveTheControls() throws Exception {
        TMASServer server = StartRunner.host(RuntimeEnvironment.getApplication());
        try {
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            activity.findViewById(R.id.button_lock).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.findViewById(R.id.button_lock).isShown());
            for (int id : new int[] { R.id.button_close, R.id.player_btn_view_list, R.id.button_open_note, R.id.button_open_review }) {
                assertFalse(activity.findViewById(id).isShown());
            }
            activity.findViewById(R.id.button_lock).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.findViewById(R.id.button_open_note).isShown());

            View touch = activity.findViewById(R.id.layout_touch_view);
            touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.findViewById(R.id.button_open_note).isShown());
            touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.findViewById(R.id.button_open_note).isShown());

            activity.findViewById(R.id.button_speed_control).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.findViewById(R.id.layout_speed_setting).isShown());

            activity.findViewById(R.id.button_open_note).performClick();
            assertTrue(activity.layoutManager.isDualMode());
            activity.findViewById(R.id.button_note_close_in_note_review).performClick();
            assertFalse(activity.layoutManager.isDualMode());
            assertNotNull(activity.findViewById(R.id.button_lock));

            assertSame(activity.tmas.core, activity.tmcm.core.tmasCore);
            TMASData.mStrUserID = "user1";
            TMASData.mStrCompany = "dalvilia";
            server.setPolicy("user1", "dalvilia", "LPUSE");
            assertEquals(0, activity.tmcm.core.putEventLog("A005"));
            assertEquals("A005", server.events.get(0).getString("policyCode"));
        } finally {
            server.stop();
        }
    }
}
