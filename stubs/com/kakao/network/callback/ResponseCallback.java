// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.QueuedNetworkService, KakaoResultTask).
package com.kakao.network.callback;

/**
 * Receives the outcome of a queued request.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception error);
}
