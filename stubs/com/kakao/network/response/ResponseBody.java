// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.QueuedNetworkService).
package com.kakao.network.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object answer body.
 */
public class ResponseBody {
    private final JSONObject json;

    /**
     * @throws ResponseBodyException if the body is not a JSON object
     */
    public ResponseBody(String body) {
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            throw new ResponseBodyException(e);
        }
    }

    /**
     * @throws ResponseBodyException if the key is missing or its value is not an integer
     */
    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            throw new ResponseBodyException(e);
        }
    }

    public String optString(String key, String fallback) {
        return json.optString(key, fallback);
    }

    /**
     * The body is not the JSON the reader expects.
     */
    public static class ResponseBodyException extends RuntimeException {
        public ResponseBodyException(Throwable cause) {
            super(cause);
        }
    }
}
