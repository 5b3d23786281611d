package unnamed;

import android.os.Handler;

import com.facebook.GraphRequest;

/**
 * The bytes counted for one request. Each addition is reported to the request's progress callback,
 * posted on the handler when there is one.
 */
public class RequestProgress {
    public final Handler callbackHandler;
    public final GraphRequest request;
    public long progress;

    public RequestProgress(Handler callbackHandler, GraphRequest request) {
        this.callbackHandler = callbackHandler;
        this.request = request;
    }

    public void addProgress(long size) {
        progress += size;

        GraphRequest.Callback callback = request != null ? request.getCallback() : null;
        if (callback instanceof GraphRequest.OnProgressCallback) {
            final GraphRequest.OnProgressCallback progressCallback = (GraphRequest.OnProgressCallback) callback;
            // The bytes are counted, not sent, so the count is both the progress and the size
            // known so far.
            final long current = progress;

            Runnable report = new Runnable() {
                @Override
                public void run() {
                    progressCallback.onProgress(current, current);
                }
            };
            // A batch with no callback handler is told at once.
            if (callbackHandler == null) report.run();
            else callbackHandler.post(report);
        }
    }
}
