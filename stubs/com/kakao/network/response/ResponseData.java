// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.QueuedNetworkService).
package com.kakao.network.response;

import java.nio.charset.StandardCharsets;

/**
 * The HTTP status and the raw body of one answer.
 */
public class ResponseData {
    private final int httpStatusCode;
    private final byte[] data;

    public ResponseData(int httpStatusCode, byte[] data) {
        this.httpStatusCode = httpStatusCode;
        this.data = data;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getStringData() {
        return new String(data, StandardCharsets.UTF_8);
    }
}
