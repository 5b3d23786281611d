// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project: only what unnamed.MessageImageDeleteRequest needs.
package com.kakao.util;

/**
 * The app's settings for the Kakao API.
 */
public interface IConfiguration {
    /**
     * Scheme and authority of the API server, for example "https://api.example.com".
     */
    String getApiServer();
}
