// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its implementation in this project (unnamed.QueuedNetworkService).
package com.kakao.network;

import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.response.ApiResponseStatusError;
import com.kakao.network.response.CustomErrorConverter;
import com.kakao.network.response.ResponseBody;
import com.kakao.network.response.ResponseStringConverter;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Sends requests and converts their answers, either on the caller's thread or queued with a callback.
 */
public interface NetworkService {
    <T> Future<T> request(IRequest request, ResponseStringConverter<T> converter, ResponseCallback<T> callback);

    <T> Future<List<T>> requestList(IRequest request, ResponseStringConverter<T> converter, ResponseCallback<List<T>> callback);

    <T, E extends Exception> Future<T> request(IRequest request, ResponseStringConverter<T> converter, CustomErrorConverter<E> errorConverter, ResponseCallback<T> callback);

    <T> List<T> requestList(IRequest request, ResponseStringConverter<T> converter) throws IOException;

    <T> T request(IRequest request, ResponseStringConverter<T> converter) throws IOException, ResponseBody.ResponseBodyException, ApiResponseStatusError;

    <T, E extends Exception> T request(IRequest request, ResponseStringConverter<T> converter, CustomErrorConverter<E> errorConverter) throws IOException, E, ResponseBody.ResponseBodyException;
}
