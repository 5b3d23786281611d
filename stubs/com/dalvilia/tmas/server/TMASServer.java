/*
 * Stand-in for the TMAS admin server. It listens on loopback and serves the paths TMASMakeUrl
 * names: each request posts encData (TMASAESCipher, the shared key), and each answer is one
 * encrypted line of JSON {operator, result, reason, serverTime} as NetworkRequestTask parses it.
 * result 1 is success; result -1 carries a reason code that TMASNetwork maps. Other paths can be
 * added with serve(...) or serveEncrypted(...).
 */
package com.dalvilia.tmas.server;

import com.android.tmamcontrol.common.AesCipher;
import com.dalvilia.tmas.common.TMASAESCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TMASServer {

	/** 실패 reason 코드 */
	public static final int REASON_POLICY_NO_USER = 100;
	public static final int REASON_MISSING_FIELD = 101;
	public static final int REASON_UNKNOWN_APP = 102;
	public static final int REASON_UNKNOWN_DEVICE = 105;
	public static final int REASON_ALREADY = 109;
	public static final int REASON_POLICY_NO_COMPANY = 110;
	public static final int REASON_POLICY_EMPTY = 200;
	public static final int REASON_HASH_DIFFERS = 201;
	public static final int REASON_SERVER = 500;

	/** 한 요청의 처리: 복호화된 요청을 받아 {result, reason} 을 돌려준다. */
	public interface Job {
		JSONObject answer(JSONObject request) throws Exception;
	}

	public HttpServer httpServer;
	public final TMASAESCipher cipher = new TMASAESCipher();

	/** uuid -> registerApplication 요청 */
	public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
	/** hashKey -> createApplication 의 hashData */
	public final Map<String, String> hashes = new ConcurrentHashMap<>();
	/** uuid -> 마지막 notifyState 요청 */
	public final Map<String, JSONObject> states = new ConcurrentHashMap<>();
	/** reportEvent, putReportMobileEvent 요청 (도착 순) */
	public final List<JSONObject> events = new CopyOnWriteArrayList<>();
	/** id -> (company -> 정책 코드 목록, 예 "LPUSE,LP300") */
	public final Map<String, Map<String, String>> policies = new ConcurrentHashMap<>();

	/**
	 * loopback 의 빈 port 에서 시작하고 도메인("http://address:port")을 돌려준다.
	 */
	public String start() throws IOException {
		httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		serveEncrypted("/createApplication", 1, this::createApplication);
		serveEncrypted("/registerApplication", 2, this::registerApplication);
		serveEncrypted("/checkApplication", 3, this::checkApplication);
		serveEncrypted("/reportEvent", 4, this::reportEvent);
		serveEncrypted("/notifyState", 5, this::notifyState);
		serveEncrypted("/tadminserver/getMobilePolicyList", 6, this::getMobilePolicyList);
		serveEncrypted("/tadminserver/putReportMobileEvent", 7, this::putReportMobileEvent);
		serve("/InsertHesh_Info.jsp", this::insertHashInfo);
		httpServer.start();

		InetSocketAddress address = httpServer.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
	}

	public void stop() {
		httpServer.stop(0);
	}

	public void setPolicy(String id, String company, String policy) {
		policies.computeIfAbsent(id, key -> new ConcurrentHashMap<>()).put(company, policy);
	}

	public void serve(String path, HttpHandler handler) {
		httpServer.createContext(path, handler);
	}

	/**
	 * path 에 encData 요청을 받는 job 을 둔다. 복호화나 처리에 실패하면 reason 500 이다.
	 */
	public void serveEncrypted(String path, int operator, Job job) {
		serve(path, exchange -> {
			String reply;
			try {
				JSONObject answer;
				try {
					JSONObject request = new JSONObject(cipher.decryptWithKey(formValue(read(exchange.getRequestBody()), "encData")));
					answer = job.answer(request);
				} catch (Exception e) {
					answer = refuse(REASON_SERVER);
				}
				answer.put("operator", operator);
				answer.put("serverTime", System.currentTimeMillis());
				reply = cipher.encrtptWithKey(answer.toString().getBytes("UTF-8")) + "\n";
			} catch (Exception e) {
				throw new IOException(e);
			}
			send(exchange, 200, reply);
		});
	}

	public JSONObject createApplication(JSONObject request) throws Exception {
		String hashKey = request.optString("hashKey", null);
		String hashData = request.optString("hashData", null);
		if (hashKey == null || hashData == null) return refuse(REASON_MISSING_FIELD);
		// 먼저 등록된 해시를 둔다
		if (hashes.putIfAbsent(hashKey, hashData) != null) return refuse(REASON_ALREADY);
		return accept(0);
	}

	public JSONObject registerApplication(JSONObject request) throws Exception {
		String uuid = request.optString("uuid", null);
		if (uuid == null || request.optString("packageName", null) == null) return refuse(REASON_MISSING_FIELD);
		if (devices.putIfAbsent(uuid, request) != null) return refuse(REASON_ALREADY);
		return accept(0);
	}

	public JSONObject checkApplication(JSONObject request) throws Exception {
		if (!devices.containsKey(request.optString("uuid"))) return refuse(REASON_UNKNOWN_DEVICE);
		String hashData = hashes.get(request.optString("hashKey"));
		if (hashData == null) return refuse(REASON_UNKNOWN_APP);
		if (!hashData.equals(request.optString("hashData"))) return refuse(REASON_HASH_DIFFERS);
		return accept(0);
	}

	public JSONObject reportEvent(JSONObject request) throws Exception {
		if (!devices.containsKey(request.optString("uuid"))) return refuse(REASON_UNKNOWN_DEVICE);
		events.add(request);
		return accept(0);
	}

	public JSONObject notifyState(JSONObject request) throws Exception {
		String uuid = request.optString("uuid");
		if (!devices.containsKey(uuid)) return refuse(REASON_UNKNOWN_DEVICE);
		states.put(uuid, request);
		return accept(0);
	}

	/**
	 * 성공이면 reason 이 id 와 company 의 정책 코드 목록이다.
	 */
	public JSONObject getMobilePolicyList(JSONObject request) throws Exception {
		Map<String, String> byCompany = policies.get(request.optString("id"));
		if (byCompany == null) return refuse(REASON_POLICY_NO_USER);
		String policy = byCompany.get(request.optString("company"));
		if (policy == null) return refuse(REASON_POLICY_NO_COMPANY);
		if (policy.isEmpty()) return refuse(REASON_POLICY_EMPTY);
		return accept(policy);
	}

	public JSONObject putReportMobileEvent(JSONObject request) throws Exception {
		Map<String, String> byCompany = policies.get(request.optString("id"));
		if (byCompany == null) return refuse(REASON_POLICY_NO_USER);
		if (!byCompany.containsKey(request.optString("company"))) return refuse(REASON_POLICY_NO_COMPANY);
		events.add(request);
		return accept(0);
	}

	/**
	 * TMAM 의 mode 1 해시 등록 (InsertHashRunnable). encData 는 AesCipher.encryptToHex 의 글이다.
	 * HashKey 의 HashData 를 hashes 에 두고 "0" 을, 값이 빠지면 "-101" 을 한 줄로 답한다.
	 */
	public void insertHashInfo(HttpExchange exchange) throws IOException {
		String reply;
		try {
			String params = decryptTmam(formValue(read(exchange.getRequestBody()), "encData"));
			String hashKey = formValue(params, "HashKey");
			String hashData = formValue(params, "HashData");
			if (hashKey == null || hashData == null) {
				reply = "-" + REASON_MISSING_FIELD;
			} else {
				hashes.putIfAbsent(hashKey, hashData);
				reply = "0";
			}
		} catch (Exception e) {
			reply = "-" + REASON_SERVER;
		}
		send(exchange, 200, reply + "\n");
	}

	/**
	 * AesCipher.encryptToHex 를 푼다: hex 안에서 암호문 조각마다 16 byte 키의 한 byte 가 뒤따르고,
	 * 암호문은 그 키와 0 IV 의 AES/CBC 이다.
	 */
	public static String decryptTmam(String hex) throws Exception {
		byte[] data = AesCipher.fromHex(hex);
		int step = (data.length - 16) / 16;
		ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
		byte[] key = new byte[16];
		for (int i = 0; i < 16; i++) {
			encrypted.write(data, i * (step + 1), step);
			key[i] = data[i * (step + 1) + step];
		}
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return new String(aes.doFinal(encrypted.toByteArray()), "UTF-8");
	}

	public static JSONObject accept(Object reason) throws Exception {
		return new JSONObject().put("result", 1).put("reason", reason);
	}

	public static JSONObject refuse(int reason) throws Exception {
		return new JSONObject().put("result", -1).put("reason", reason);
	}

	public static String formValue(String body, String name) throws Exception {
		for (String pair : body.split("&")) {
			int at = pair.indexOf('=');
			if (at > 0 && URLDecoder.decode(pair.substring(0, at), "UTF-8").equals(name))
				return URLDecoder.decode(pair.substring(at + 1), "UTF-8");
		}
		return null;
	}

	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) > 0) out.write(buffer, 0, count);
		return out.toString("UTF-8");
	}

	public static void send(HttpExchange exchange, int code, String text) throws IOException {
		byte[] data = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(code, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
