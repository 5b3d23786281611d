/*
 * Callback that is handed an input stream to read, and may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamConsumer {
    void consume(InputStream data) throws IOException;
}
