// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.QueuedNetworkService).
package com.kakao.network.tasks;

import com.kakao.network.callback.ResponseCallback;

/**
 * A queued piece of work whose result or failure goes to a callback.
 */
public abstract class KakaoResultTask<T> {
    private final ResponseCallback<T> callback;

    public KakaoResultTask(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    public abstract T call() throws Exception;

    /**
     * Runs call() and hands its result or its exception to the callback, if there is one. The
     * exception is thrown on as well, so the queue's Future fails with it.
     */
    public T run() throws Exception {
        T result;
        try {
            result = call();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            throw e;
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
        return result;
    }
}
