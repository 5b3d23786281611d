package kr.co.CysaZo.hybridBridge.manager;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserValueManagerTest {

	private JSONObject job(String command, JSONObject param) throws Exception {
		WebView webView = new WebView(RuntimeEnvironment.getApplication());
		JSONArray called = ConnectionManagerTest.run(new UserValueManager(RuntimeEnvironment.getApplication(), webView),
				webView, new JSONObject().put("command", command).put("param", param));
		assertEquals("onDone", called.getString(0));
		return new JSONObject(called.getString(1));
	}

	@Test
	public void setValueIsGotBack() throws Exception {
		JSONObject set = job("set", new JSONObject().put("key", "token").put("value", "abc"));
		assertEquals("true", set.getString("success"));

		JSONObject got = job("get", new JSONObject().put("key", "token"));
		assertEquals("token", got.getString("key"));
		assertEquals("abc", got.getString("value"));
		assertEquals("", job("get", new JSONObject().put("key", "unknown")).getString("value"));
	}
}
