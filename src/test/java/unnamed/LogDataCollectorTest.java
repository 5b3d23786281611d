package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import kr.co.fensaza.hnmobileframework.log.HNLogMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogDataCollectorTest {
    private final LogDataCollector collector = new LogDataCollector(RuntimeEnvironment.getApplication());

    @After
    public void resetLogMgr() {
        HNLogMgr.userId = null;
        HNLogMgr.isBackground = false;
        HNLogMgr.getInstance().requiredLog = null;
    }

    @Test
    public void buildsRecordWithSectionsUserLogIdSanitisedStringsAndHistory() {
        HNLogMgr.userId = "a-b";
        Map required = new HashMap();
        required.put("LEVEL_", "WARN");
        required.put("extra", "x\ty'\"\\");
        HNLogMgr.getInstance().requiredLog = required;
        Map additional = new HashMap();
        additional.put("note", "say \"hi\"\n\\ok");
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        shadowOf(webView).pushEntryToHistory("http://h.test/a?q=%EA%B0%80");
        shadowOf(webView).pushEntryToHistory("http://h.test/b");
        shadowOf(webView).pushEntryToHistory("http://h.test/c?p=100%");

        Map<String, Object> log = collector.buildLogData("ERROR", "load failed", "page", additional, webView);

        Map app = (Map) log.get("App");
        assertEquals("fensaza.library.hunetplayer", app.get("id"));
        assertEquals("player", app.get("name"));
        assertEquals("foreground", app.get("state"));
        assertEquals(Map.of("id", "a-b"), log.get("User"));
        assertEquals("WLan", ((Map) log.get("Network")).get("status"));
        assertEquals("Android", ((Map) log.get("OS")).get("name"));
        assertTrue(log.get("Device") instanceof Map);
        String logId = (String) log.get("LOGID_");
        assertTrue(logId, logId.matches("ab_\\d{13}"));
        assertEquals("ERROR AND " + logId, log.get("QUERY_"));
        assertEquals("WARN", log.get("LEVEL_"));
        assertEquals("load_failed", log.get("MESSAGE_"));
        assertEquals("xy", log.get("extra"));
        String additionalLog = (String) log.get("additionalLog");
        assertTrue(additionalLog, additionalLog.contains("note=say hiok"));
        assertTrue(additionalLog, additionalLog.contains("historyUrl=[http://h.test/c?p=100%, http://h.test/b, http://h.test/a?q=가]"));
        assertTrue(additionalLog, additionalLog.contains("historyUrlSize=3"));
    }

    @Test
    public void guestGetsRandomLogIdAndBackgroundState() {
        HNLogMgr.userId = "guest";
        HNLogMgr.isBackground = true;

        Map<String, Object> log = collector.buildLogData("INFO", "start", "app", null, null);

        assertTrue((String) log.get("LOGID_"), ((String) log.get("LOGID_")).matches("[0-9a-f]{32}_\\d{13}"));
        assertEquals("background", ((Map) log.get("App")).get("state"));
        assertEquals("{}", log.get("additionalLog"));
    }
}
