/*
 * Platform service client that uses the get-like-status request and reply message codes and sends
 * one object ID in its request bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.facebook.internal.NativeProtocol;
import com.facebook.internal.PlatformServiceClient;

@Deprecated
public final class ObjectIdServiceClient extends PlatformServiceClient {
    public String objectId;

    public ObjectIdServiceClient(Context context, String applicationId, String objectId) {
        super(context, NativeProtocol.MESSAGE_GET_LIKE_STATUS_REQUEST, NativeProtocol.MESSAGE_GET_LIKE_STATUS_REPLY,
                NativeProtocol.PROTOCOL_VERSION_20141001, applicationId);
        this.objectId = objectId;
    }

    @Override
    public void populateRequestBundle(Bundle data) {
        // The ID goes under the platform's object ID extra key; a null ID is stored as a null
        // string value.
        data.putString("com.facebook.platform.extra.OBJECT_ID", this.objectId);
    }
}
