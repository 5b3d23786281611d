// Small stand-in replacement for the Kakao SDK's class of this name (the SDK is not served here),
// written from its callers in this project (unnamed.MessageImageDeleteRequest, NetworkTask).
package com.kakao.network.storage;

import android.net.Uri;

import com.kakao.network.IRequest;
import com.kakao.util.IConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes an uploaded image, named by its URL, with the app's admin key.
 */
public class ImageDeleteRequest implements IRequest {
    private final IConfiguration config;
    private final String adminKey;
    private final String imageUrl;

    public ImageDeleteRequest(IConfiguration config, String adminKey, String imageUrl) {
        this.config = config;
        this.adminKey = adminKey;
        this.imageUrl = imageUrl;
    }

    /**
     * The API server's address, the delete path and the image URL as the query.
     */
    public Uri.Builder getUriBuilder() {
        return Uri.parse(config.getApiServer()).buildUpon()
                .path("storage/image/delete")
                .appendQueryParameter("image_url", imageUrl);
    }

    @Override
    public String getMethod() {
        return "DELETE";
    }

    @Override
    public String getUrl() {
        return getUriBuilder().build().toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "KakaoAK " + adminKey);
        return headers;
    }
}
