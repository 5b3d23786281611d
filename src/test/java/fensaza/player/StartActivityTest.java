package fensaza.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
}
