package unnamed;

import java.security.PrivilegedAction;

/**
 * Wraps the current thread's getContextClassLoader for privileged execution.
 */
public class ContextClassLoaderAction implements PrivilegedAction<ClassLoader> {

    @Override
    public ClassLoader run() {
        return Thread.currentThread().getContextClassLoader();
    }
}
