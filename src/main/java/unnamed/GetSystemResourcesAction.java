package unnamed;

import java.io.IOException;
import java.net.URL;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.List;

/**
 * Wraps ClassLoader.getSystemResources for privileged execution; the array is empty when no
 * resource has that name and null when the lookup fails.
 */
public class GetSystemResourcesAction implements PrivilegedAction<URL[]> {
    public final String resourceName;

    public GetSystemResourcesAction(String resourceName) {
        this.resourceName = resourceName;
    }

    @Override
    public URL[] run() {
        try {
            List<URL> urls = Collections.list(ClassLoader.getSystemResources(resourceName));
            return urls.toArray(new URL[0]);
        } catch (IOException e) {
            return null;
        }
    }
}
