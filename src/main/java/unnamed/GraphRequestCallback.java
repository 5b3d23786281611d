/*
 * Callback interface that receives one GraphRequest as its only argument.
 */
package unnamed;

import com.facebook.GraphRequest;

public interface GraphRequestCallback {
    void onGraphRequest(GraphRequest graphRequest);
}
