/*
 * Delete request for a message image that uses the parent request with a different endpoint path.
 */
package unnamed;

import android.net.Uri;

import com.kakao.network.storage.ImageDeleteRequest;
import com.kakao.util.IConfiguration;

public class MessageImageDeleteRequest extends ImageDeleteRequest {
    public MessageImageDeleteRequest(IConfiguration config, String adminKey, String imageUrl) {
        super(config, adminKey, imageUrl);
    }

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder overrideBuilder = super.getUriBuilder();
        // Replaces the whole path from the parent builder and keeps its other parts.
        overrideBuilder.path("v2/api/talk/message/image/delete");
        return overrideBuilder;
    }
}
