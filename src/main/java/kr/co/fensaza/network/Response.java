package kr.co.fensaza.network;

import java.util.List;
import java.util.Map;

public class Response {

	private int responseCode;
	private String body;
	private Map<String, List<String>> header;

	public Response(int responseCode, String body, Map<String, List<String>> header) {
		this.responseCode = responseCode;
		this.body = body;
		this.header = header;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public Map<String, List<String>> getHeader() {
		return header;
	}

	@Override
	public String toString() {
		return body;
	}
}
