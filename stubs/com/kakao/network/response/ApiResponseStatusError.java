// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.QueuedNetworkService).
package com.kakao.network.response;

/**
 * An answer whose HTTP status is not success, with the "code" and "msg" of its body.
 */
public class ApiResponseStatusError extends RuntimeException {
    private final int errorCode;
    private final int httpStatusCode;

    public ApiResponseStatusError(int errorCode, String errorMsg, int httpStatusCode, ResponseBody errorResult) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.httpStatusCode = httpStatusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
