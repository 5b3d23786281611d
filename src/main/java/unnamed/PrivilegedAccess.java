/*
 * Runs class loader and resource lookups inside AccessController.doPrivileged, each through its
 * own action object, and returns what the action produced.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedActionException;

/**
 * This class defines utility methods for obtaining resources and streams.
 */
public class PrivilegedAccess {

    public static ClassLoader getContextClassLoader() {
        return AccessController
                .doPrivileged(new ContextClassLoaderAction());
    }

    public static InputStream getResourceStream(Class<?> clazz, String resource)
            throws IOException {
        try {
            // The action's checked failure arrives wrapped in PrivilegedActionException.
            // getException unwraps it, and it is rethrown as the IOException this method declares.
            return (InputStream) AccessController
                    .doPrivileged(new ResourceStreamAction(clazz, resource));
        } catch (PrivilegedActionException ex) {
            throw (IOException) ex.getException();
        }
    }

    public static URL[] getLoaderResources(final ClassLoader loader,
                                    final String resourceName) {
        // Unlike the stream methods, this method and getSystemResources declare no checked
        // exception and return the action's URL array directly.
        return AccessController.doPrivileged(new GetLoaderResourcesAction(loader, resourceName));
    }

    public static URL[] getSystemResources(final String resourceName) {
        return AccessController.doPrivileged(new GetSystemResourcesAction(resourceName));
    }

    public static InputStream openUrlStream(URL url) throws IOException {
        try {
            return (InputStream) AccessController
                    .doPrivileged(new OpenUrlStreamAction(url));
        } catch (PrivilegedActionException ex) {
            // Uses the same unwrapping as getResourceStream.
            throw (IOException) ex.getException();
        }
    }
}
