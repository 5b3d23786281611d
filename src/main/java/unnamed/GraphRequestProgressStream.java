/*
 * An OutputStream that keeps no bytes and only counts them. onGraphRequest selects the current
 * request. Each write adds its length to that request's RequestProgress, which is created on first
 * write and stored in progressMap. The same length is added to a running batch total.
 */
package unnamed;

import android.os.Handler;

import com.facebook.GraphRequest;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class GraphRequestProgressStream extends OutputStream implements GraphRequestCallback {
    public GraphRequest currentRequest;
    public RequestProgress currentProgress;
    public final Map<GraphRequest, RequestProgress> progressMap = new HashMap<>();

    public int batchProgress;

    public final Handler callbackHandler;

    public GraphRequestProgressStream(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void onGraphRequest(GraphRequest request) {
        this.currentRequest = request;
        // A null request also clears the progress, so the next write creates an entry keyed by
        // null.
        this.currentProgress = request != null ? progressMap.get(this.currentRequest) : null;
    }

    public void addProgress(long size) {
        if (currentProgress == null) {
            currentProgress = new RequestProgress(callbackHandler, currentRequest);
            progressMap.put(currentRequest, currentProgress);
        }

        currentProgress.addProgress(size);
        // size is long but batchProgress is int, so the compound add narrows, and totals past
        // Integer.MAX_VALUE wrap.
        batchProgress += size;
    }

    public int getBatchProgress() {
        return batchProgress;
    }

    public Map<GraphRequest, RequestProgress> getProgressMap() {
        return this.progressMap;
    }

    @Override
    public void write(byte[] buffer) {
        addProgress(buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        // Only length is counted; for example, write(buf, 2, 5) adds 5 whatever the offset or
        // contents.
        addProgress(length);
    }

    @Override
    public void write(int oneByte) {
        addProgress(1);
    }
}
