package com.dalvilia.tmas.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.dalvilia.tmas.TMASCore;
import com.dalvilia.tmas.common.TMASData;
import com.dalvilia.tmas.server.TMASServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TMASNetworkTest {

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
        // device not registered yet
        assertEquals(-108, new TMASNetwork().sendCheckApplication(context, "key1", "hashA"));
        new TMASNetwork().sendRegisterApplication(context);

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
    public void policyThenReportEvent() throws Exception {
        TMASData.mStrUserID = "user1";
        TMASData.mStrCompany = "dalvilia";
        assertEquals(-5001, new TMASNetwork().getMobilePolicy(context));

        server.setPolicy("user1", "dalvilia", "LPUSE,LP304");
        TMASNetwork network = new TMASNetwork();
        assertEquals(0, network.getMobilePolicy(context));
        assertEquals("LPUSE,LP304", network.getReason());

        assertEquals(0, new TMASNetwork().putReportEvent(context, "A005"));
        JSONObject event = server.events.get(0);
        assertEquals("A005", event.getString("policyCode"));
        assertEquals(UUID, event.getString("uuid"));
    }

    @Test
    public void noServerAnsweringGivesMinus104() {
        server.stop();
        assertEquals(-104, new TMASNetwork().sendRegisterApplication(context));
        assertEquals(-104, new TMASNetwork().sendCheckApplication(context, "key1", "hashA"));
        assertTrue(server.devices.isEmpty());
    }
}
