package kr.co.fensaza.network;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 본문은 {"errorCode":code,"message":message}
public class ErrorResponse extends Response {

	private Exception exception;

	public ErrorResponse(int responseCode, Exception exception, String message) {
		super(responseCode, toBody(responseCode, message), null);
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}

	private static String toBody(int responseCode, String message) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("errorCode", responseCode);
		body.put("message", message);
		return new JSONObject(body).toString();
	}
}
