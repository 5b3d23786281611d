package kr.co.CysaZo.hybridBridge.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		for (String path : new String[] {"/echo", "/ContentsList", "/MainPrimeBest", "/CompanyInfo"}) {
			// answers what it got, with one item holding every field the manager may trim
			server.createContext(path, exchange -> {
				JSONObject answer = new JSONObject();
				try {
					answer.put("method", exchange.getRequestMethod());
					answer.put("query", String.valueOf(exchange.getRequestURI().getRawQuery()));
					answer.put("type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
					answer.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
					answer.put("items", new JSONArray().put(new JSONObject().put("title", "t").put("intro_nm", "i")
							.put("process_contents", "c").put("process_process_summary", "s")));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			});
		}
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs one page job and returns the arguments of the script that reached the page, the function name first. */
	static JSONArray run(BaseManager manager, WebView webView, JSONObject job) throws Exception {
		manager.addJob(job.put("successCallbackName", "onDone"));
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(webView).getLastEvaluatedJavascript() == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String script = shadowOf(webView).getLastEvaluatedJavascript();
		int open = script.indexOf('(');
		return new JSONArray("[\"" + script.substring(0, open) + "\"," + script.substring(open + 1, script.length() - 1) + "]");
	}

	private JSONArray request(String url, String method, String paramType, Object param) throws Exception {
		WebView webView = new WebView(RuntimeEnvironment.getApplication());
		JSONObject job = new JSONObject().put("command", url).put("paramType", paramType).put("param", param);
		if (method != null) {
			job.put("httpMethod", method);
		}
		return run(new ConnectionManager(RuntimeEnvironment.getApplication(), webView), webView, job);
	}

	@Test
	public void getWithFormParametersTrimsContentsList() throws Exception {
		JSONArray called = request(base + "/ContentsList", "GET", "application/x-www-form-urlencoded",
				new JSONObject().put("page", "1").put("size", "20"));
		assertEquals(2, called.length());
		JSONObject answer = new JSONObject(called.getString(1));
		assertEquals("GET", answer.getString("method"));
		assertEquals("page=1&size=20", answer.getString("query"));
		JSONObject item = answer.getJSONArray("items").getJSONObject(0);
		assertFalse(item.has("intro_nm"));
		assertTrue(item.has("process_contents"));
	}

	@Test
	public void postWithJsonTrimsMainPrimeBest() throws Exception {
		JSONArray called = request(base + "/MainPrimeBest", "POST", "application/json", new JSONObject().put("id", 7));
		JSONObject answer = new JSONObject(called.getString(1));
		assertEquals("POST", answer.getString("method"));
		assertEquals("application/json", answer.getString("type"));
		assertEquals("{\"id\":7}", answer.getString("body"));
		JSONObject item = answer.getJSONArray("items").getJSONObject(0);
		assertEquals("{\"title\":\"t\",\"intro_nm\":\"i\"}", item.toString());
	}

	@Test
	public void companyInfoIsAlwaysPosted() throws Exception {
		JSONObject answer = new JSONObject(request(base + "/CompanyInfo", null, "application/x-www-form-urlencoded",
				new JSONObject().put("code", "A&B c")).getString(1));
		assertEquals("POST", answer.getString("method"));
		assertEquals("code=A%26B+c", answer.getString("body"));
		assertTrue(answer.getJSONArray("items").getJSONObject(0).has("intro_nm"));
	}

	@Test
	public void failuresReachThePageWithTheirErrorCode() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		JSONArray called = request("http://127.0.0.1:" + closedPort + "/echo", "GET", "text/plain", "");
		assertEquals(3, called.length());
		assertEquals(0, new JSONObject(called.getString(1)).getInt("errorCode"));
		assertTrue(called.getString(2).contains("ConnectException"));

		called = request(base + "/missing", "GET", "text/plain", "");
		assertEquals(404, new JSONObject(called.getString(1)).getInt("errorCode"));
		assertTrue(called.getString(2).contains("HTTP 404"));
	}
}
