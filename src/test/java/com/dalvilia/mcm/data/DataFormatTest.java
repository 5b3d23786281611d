package com.dalvilia.mcm.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvilia.crypto.BlockCipher;
import com.dalvilia.mcm.module.rooting.util.Utils;
import com.dalvilia.tmas.common.TMASLogMsg;
import com.dalvilia.tmas.network.TMASParameter;
import com.dalvilia.tmas.network.TMASResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataFormatTest {

    @Test
    public void listsRoundTripThroughJson() {
        ArrayList<ProcessData> processes = new ArrayList<>(Arrays.asList(
                new ProcessData("com.rec.screen", 1, 2, 3), new ProcessData("x")));
        ArrayList<?> back = ProcessData.toArrayList(ProcessData.toJSONArray(processes));
        assertEquals(2, back.size());
        ProcessData first = (ProcessData) back.get(0);
        assertEquals("com.rec.screen", first.getProcessName());
        assertEquals(1, first.getType());
        assertEquals(2, first.getMin());
        assertEquals(3, first.getMax());

        ArrayList<ShortkeyData> keys = new ArrayList<>(Arrays.asList(
                new ShortkeyData("SM-G", "4.4", "/sdcard/Pictures", "com.app", "com.app.Main")));
        ShortkeyData key = (ShortkeyData) ShortkeyData.toArrayList(ShortkeyData.toJSONArray(keys)).get(0);
        assertEquals("/sdcard/Pictures", key.getDeviceFolder());
        assertEquals("com.app.Main", key.getClassName());

        ArrayList<StrPairData> pairs = new ArrayList<>(Arrays.asList(new StrPairData("name", "data")));
        StrPairData pair = (StrPairData) StrPairData.toArrayList(StrPairData.toJSONArray(pairs)).get(0);
        assertEquals("name", pair.getName());
        assertEquals("data", pair.getData());

        assertTrue(ProcessData.toArrayList("not json").isEmpty());
        assertTrue(ShortkeyData.toArrayList("[\"[1]\"]").isEmpty());
        assertTrue(StrPairData.toArrayList("[").isEmpty());
    }

    @Test(expected = NumberFormatException.class)
    public void processRuleWithTextForNumberThrows() {
        ProcessData.toArrayList("[\"[\\\"a\\\",\\\"1\\\",\\\"2\\\",\\\"p\\\"]\"]");
    }

    @Test
    public void blockRoundForwardAndBack() {
        int[][] table = new int[4][256];
        for (int t = 0; t < 4; t++) {
            for (int i = 0; i < 256; i++) {
                table[t][i] = i * 0x9E3779B1 + t * 0x7F4A7C15;
            }
        }
        int[] key = {0x243F6A88, 0x85A308D3, 0x13198A2E, 0x03707344, 0xA4093822, 0x299F31D0};
        int[] keyCopy = key.clone();
        int[] encrypted = new int[2];
        BlockCipher.processBlock(0x01234567, 0x89ABCDEF, true, 4, key, table, encrypted);
        assertFalse(encrypted[0] == 0x01234567 && encrypted[1] == 0x89ABCDEF);
        int[] decrypted = new int[2];
        BlockCipher.processBlock(encrypted[0], encrypted[1], false, 4, key, table, decrypted);
        assertArrayEquals(new int[] {0x01234567, 0x89ABCDEF}, decrypted);
        assertArrayEquals(keyCopy, key);
    }

    @Test
    public void serverRepliesAndParameters() throws Exception {
        TMASResponseInfo info = TMASResponseInfo.toResponseValue(
                "{\"operator\":1,\"result\":0,\"reason\":7,\"serverTime\":1600000000000}");
        assertEquals(1, info.getOperator());
        assertEquals("7", info.getReason());
        assertEquals(1600000000000L, info.getServerTime());
        assertNull(TMASResponseInfo.toResponseValue("{\"operator\":1,\"result\":0,\"reason\":\"x\",\"serverTime\":1}"));
        assertEquals("x", TMASResponseInfo.toResponseValueString(
                "{\"operator\":1,\"result\":0,\"reason\":\"x\",\"serverTime\":1}").getReason());
        assertNull(TMASResponseInfo.toResponseValueString("{\"operator\":1}"));
        TMASResponseInfo error = TMASResponseInfo.toResponseError(2, -3);
        assertEquals(-1, error.getResult());
        assertEquals("-3", error.getReason());
        assertEquals(2, error.getOperator());

        TMASParameter parameter = new TMASParameter("http://127.0.0.1/registerApplication");
        parameter.setJSONParameter(TMASParameter.P_USERID, "first");
        parameter.setJSONParameter(TMASParameter.P_USERID, "user");
        assertEquals("{\"id\":\"user\"}", parameter.getJSONParameter().toString());
        assertEquals("A", parameter.getUserAgent());
    }

    @Test
    public void tmasLogAndSelinuxFlag() {
        ShadowLog.clear();
        TMASLogMsg.d("shown");
        assertTrue(ShadowLog.getLogs().get(0).msg.contains("shown"));
        TMASLogMsg.NoLog();
        TMASLogMsg.e("hidden");
        TMASLogMsg.logLevel = android.util.Log.VERBOSE;
        assertEquals(1, ShadowLog.getLogs().size());
        assertFalse(Utils.isSelinuxFlagInEnabled());
    }
}
