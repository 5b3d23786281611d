package com.dalvilia.tmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.network.TMASNetwork;
import com.dalvilia.tmas.server.TMASServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TMASTest {

    static final String UUID = "5a1e9c0d7b3f2468";

    Context context;
    TMASServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, UUID);
        server = new TMASServer();
        TMASData.setDomain(context, server.start());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void waitForEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && server.events.size() < count; i++) Thread.sleep(10);
    }

    @Test
    public void lifecycleThroughFacade() throws Exception {
        TMAS tmas = new TMAS();
        assertEquals(TMAS.ERR_NOT_INIT, tmas.start(context));
        assertEquals(TMAS.OK, tmas.init(context, context.getPackageName(), "appKey1"));
        tmas.setProtect(TMAS.EVENT_PAUSE, true);

        assertEquals(TMAS.OK, tmas.registerApplication(context, context.getPackageName(), "appKey1"));
        assertEquals(TMASCore.getHashData(context), server.hashes.get("appKey1"));

        assertEquals(TMAS.OK, tmas.start(context));
        assertEquals(TMAS.STATUS_START, tmas.checkStatus());
        for (int i = 0; i < 500 && !server.states.containsKey(UUID); i++) Thread.sleep(10);
        assertEquals("D", server.states.get(UUID).getString("managementState"));

        tmas.pause();
        assertEquals(TMAS.STATUS_PAUSE, tmas.checkStatus());
        waitForEvents(1);
        assertEquals("PA", server.events.get(0).getString("eventCode"));

        tmas.resume(context);
        tmas.stop(context);
        assertEquals(TMAS.STATUS_STOP, tmas.checkStatus());
        // only the pause event was set to be reported
        assertEquals(1, server.events.size());
    }

    @Test
    public void passcodesGuardStartAndStop() {
        TMAS tmas = new TMAS();
        assertEquals(TMAS.ERR_INVALID_PARAM, tmas.init(context, "app1", "1234", null));
        assertEquals(TMAS.OK, tmas.init(context, "app1", "1234", "9999"));

        assertEquals(TMAS.ERR_PASSCODE, tmas.startTMAS(context));
        tmas.setProtect(TMAS.EVENT_START, "1234");
        assertEquals(TMAS.OK, tmas.startTMAS(context));

        tmas.setProtect(TMAS.EVENT_STOP, "0000");
        tmas.stopTMAS(context);
        assertEquals(TMAS.STATUS_START, tmas.checkStatus());
        tmas.setProtect(TMAS.EVENT_STOP, "9999");
        tmas.stopTMAS(context);
        assertEquals(TMAS.STATUS_STOP, tmas.checkStatus());
    }

    @Test
    public void forgedAppIsReportedAndFinished() throws Exception {
        TMAS tmas = new TMAS();
        tmas.init(context, context.getPackageName(), "appKey1");
        tmas.setProtect(TMAS.EVENT_CHECK_APP, true);
        tmas.setProtect(TMAS.EVENT_CHECK_APP, TMAS.AD_FINISH);
        // the server already holds another hash under this key
        server.hashes.put("appKey1", "0123abcd");
        assertEquals(TMAS.OK, tmas.registerApplication(context, context.getPackageName(), "appKey1"));

        assertEquals(-2002, tmas.start(context));
        assertEquals(TMAS.STATUS_FINISH, tmas.checkStatus());
        waitForEvents(1);
        assertEquals("AC", server.events.get(0).getString("eventCode"));
    }

    @Test
    public void putEventLogFollowsPolicy() throws Exception {
        TMASCore core = new TMASCore();
        assertEquals(TMAS.ERR_NOT_INIT, core.putEventLog("A005"));
        core.init(context, "app1", null, null, "appKey1", TMAS.INIT_APP_KEY);
        TMASData.mStrUserID = "user1";
        TMASData.mStrCompany = "dalvilia";
        // no policy for the user
        assertEquals(-5001, core.putEventLog("A005"));

        server.setPolicy("user1", "dalvilia", "LP304");
        assertEquals(TMAS.OK, core.putEventLog("A005"));
        assertTrue(server.events.isEmpty());

        server.setPolicy("user1", "dalvilia", "LPUSE,LP304");
        shadowOf(context.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
        TMASData.TMAS_LOG_PHONENUMBER = true;
        try {
            assertEquals(TMAS.OK, core.putEventLog("A005"));
        } finally {
            TMASData.TMAS_LOG_PHONENUMBER = false;
        }
        assertEquals("A005", server.events.get(0).getString("policyCode"));
        // the phone number goes to the server, encrypted, and not to the log
        assertEquals("01012345678", server.events.get(0).getString("phoneNumber"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("01012345678"));
    }

    @Test
    public void registerRemembersDeviceAndAcceptsItAgain() throws Exception {
        assertEquals(0, new TMASNetwork().sendRegisterApplication(context));
        JSONObject device = server.devices.get(UUID);
        assertEquals(context.getPackageName(), device.getString("packageName"));
        assertEquals("D", device.getString("managementState"));
        // already registered: reason 109 counts as success
        assertEquals(0, new TMASNetwork().sendRegisterApplication(context));
    }

    @Test
    public void checkComparesHashRegisteredUnderKey() {
        // device not registered yet; one network then carries the next request with its own answer
        TMASNetwork network = new TMASNetwork();
        assertEquals(-108, network.sendCheckApplication(context, "key1", "hashA"));
        assertEquals(0, network.sendRegisterApplication(context));

        assertEquals(0, new TMASNetwork().sendCreateApplication(context, "key1", "hashA"));
        assertEquals(0, new TMASNetwork().sendCheckApplication(context, "key1", "hashA"));
        assertEquals(-2002, new TMASNetwork().sendCheckApplication(context, "key1", "hashB"));
        // unknown application
        assertEquals(-2003, new TMASNetwork().sendCheckApplication(context, "key2", "hashA"));
        // a second create keeps the first hash
        assertEquals(0, new TMASNetwork().sendCreateApplication(context, "key1", "hashB"));
        assertEquals("hashA", server.hashes.get("key1"));
    }

    @Test
    public void notifyStateRecordsCommandResult() throws Exception {
        new TMASNetwork().sendRegisterApplication(context);
        new TMASNetwork().sendNotifyStateWait(context, "done", 12, "E");

        JSONObject state = server.states.get(UUID);
        assertEquals("E", state.getString("managementState"));
        assertEquals("12", state.getString("commandNumber"));
        assertEquals("done", state.getString("commandResult"));
    }

    @Test
    public void eventLogWaitAndNoWait() throws Exception {
        new TMASNetwork().sendRegisterApplication(context);
        new TMASNetwork().sendEventLogWait(context, "SC");
        assertEquals("SC", server.events.get(0).getString("eventCode"));

        TMASCore.sendReport(context, "UD");
        for (int i = 0; i < 500 && server.events.size() < 2; i++) Thread.sleep(10);
        assertEquals("UD", server.events.get(1).getString("eventCode"));
    }

    @Test
    public void noServerAnsweringGivesMinus104() {
        server.stop();
        assertEquals(-104, new TMASNetwork().sendRegisterApplication(context));
        assertEquals(-104, new TMASNetwork().sendCheckApplication(context, "key1", "hashA"));
        assertTrue(server.devices.isEmpty());
    }
}
