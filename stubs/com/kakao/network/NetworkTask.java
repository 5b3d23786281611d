// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.QueuedNetworkService).
package com.kakao.network;

import com.kakao.network.response.ResponseData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one request over HttpURLConnection and reads the status and the whole body.
 */
public class NetworkTask {
    public ResponseData request(IRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int statusCode = connection.getResponseCode();
            // Error statuses carry their body on the error stream.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
            return new ResponseData(statusCode, body.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
