// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.QueuedNetworkService).
package com.kakao.network.response;

import java.util.List;

/**
 * Turns a success body into one item or a list of items.
 */
public interface ResponseStringConverter<T> {
    T convert(String body);

    List<T> convertList(String body);
}
