// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.QueuedNetworkService).
package com.kakao.network.response;

/**
 * Builds the caller's own error from a failed answer's HTTP status and body.
 */
public interface CustomErrorConverter<E extends Exception> {
    E convert(int httpStatusCode, String body);
}
