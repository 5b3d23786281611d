// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.QueuedNetworkService).
package com.kakao.network.tasks;

import java.util.concurrent.Future;

/**
 * Runs queued tasks; an implementation runs each task's run() on its own threads.
 */
public interface ITaskQueue {
    <T> Future<T> addTask(KakaoResultTask<T> task);
}
