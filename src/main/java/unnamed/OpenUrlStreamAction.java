package unnamed;

import java.io.IOException;
import java.net.URL;
import java.security.PrivilegedExceptionAction;

/**
 * Wraps URL.openStream for privileged execution; a URL that cannot be read throws IOException.
 */
public class OpenUrlStreamAction implements PrivilegedExceptionAction<Object> {
    public final URL url;

    public OpenUrlStreamAction(URL url) {
        this.url = url;
    }

    @Override
    public Object run() throws IOException {
        return url.openStream();
    }
}
