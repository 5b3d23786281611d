package unnamed;

import java.io.IOException;
import java.net.URL;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.List;

/**
 * Wraps a class loader's getResources for privileged execution; the array is empty when no
 * resource has that name and null when the lookup fails.
 */
public class GetLoaderResourcesAction implements PrivilegedAction<URL[]> {
    public final ClassLoader loader;
    public final String resourceName;

    public GetLoaderResourcesAction(ClassLoader loader, String resourceName) {
        this.loader = loader;
        this.resourceName = resourceName;
    }

    @Override
    public URL[] run() {
        try {
            List<URL> urls = Collections.list(loader.getResources(resourceName));
            return urls.toArray(new URL[0]);
        } catch (IOException e) {
            return null;
        }
    }
}
