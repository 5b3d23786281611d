// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.QueuedNetworkService).
package com.kakao.network.response;

/**
 * An answer whose HTTP status is not success, with the "code" and "msg" of its body.
 */
public class ApiResponseStatusError extends RuntimeException {
    private final int errorCode;
    private final int httpStatusCode;
    private final ResponseBody errorResult;

    public ApiResponseStatusError(int errorCode, String errorMsg, int httpStatusCode, ResponseBody errorResult) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.httpStatusCode = httpStatusCode;
        this.errorResult = errorResult;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public ResponseBody getErrorResult() {
        return errorResult;
    }
}
