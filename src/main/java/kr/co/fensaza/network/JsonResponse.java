package kr.co.fensaza.network;

import java.util.List;
import java.util.Map;

public class JsonResponse extends Response {

	public JsonResponse(int responseCode, String body, Map<String, List<String>> header) {
		super(responseCode, body, header);
	}
}
