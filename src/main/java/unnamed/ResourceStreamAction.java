/*
 * Wraps Class.getResourceAsStream in a PrivilegedExceptionAction so the lookup can run under
 * AccessController.doPrivileged. run returns the stream, or null when no resource is found.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivilegedExceptionAction;

public class ResourceStreamAction implements PrivilegedExceptionAction<Object> {
    public final Class resourceClass;
    public final String resourceName;

    public ResourceStreamAction(Class resourceClass, String resourceName) {
        this.resourceClass = resourceClass;
        this.resourceName = resourceName;
    }

    @Override
    public Object run() throws IOException {
        return resourceClass.getResourceAsStream(resourceName);
    }
}
