// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.QueuedNetworkService, NetworkTask).
package com.kakao.network;

import java.util.Map;

/**
 * One HTTP request as NetworkTask sends it.
 */
public interface IRequest {
    String getMethod();

    String getUrl();

    Map<String, String> getHeaders();
}
