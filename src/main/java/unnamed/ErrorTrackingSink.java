/*
 * Wraps an okio Sink so that the first IOException from write, flush or close is handed to onError
 * instead of being thrown. After that the wrapper stays failed: writes drain their bytes without
 * forwarding them, and flush and close return at once.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * Forwarding sink that stops passing data on after the first I/O error and reports it.
 */
public abstract class ErrorTrackingSink extends ForwardingSink {
    /**
     * Set by the first caught failure and never cleared, so one error mutes every later call.
     */
    public boolean hasFailed;

    public ErrorTrackingSink(Sink delegate) {
        super(delegate);
    }

    @Override public void write(Buffer source, long byteCount) throws IOException {
        if (hasFailed) {
            // The bytes are still taken out of source so the caller's buffer moves on as if the
            // write had worked.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            hasFailed = true;
            onError(e);
        }
    }

    @Override public void flush() throws IOException {
        if (hasFailed) return;
        try {
            super.flush();
        } catch (IOException e) {
            hasFailed = true;
            onError(e);
        }
    }

    @Override public void close() throws IOException {
        if (hasFailed) return;
        try {
            super.close();
        } catch (IOException e) {
            hasFailed = true;
            onError(e);
        }
    }

    public abstract void onError(IOException e);
}
