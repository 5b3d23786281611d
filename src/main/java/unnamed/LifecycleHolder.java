/*
 * Supplies a lazily created LifecycleRegistry as this owner's lifecycle and forwards lifecycle
 * events to it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleHolder implements LifecycleOwner {

    public LifecycleRegistry registry = null;

    /**
     * Expects registry to exist already, made by ensureRegistry or getLifecycle; until then
     * registry is null.
     */
    public void dispatchLifecycleEvent(@NonNull Lifecycle.Event event) {
        registry.handleLifecycleEvent(event);
    }

    public void ensureRegistry() {
        if (this.registry == null) {
            this.registry = new LifecycleRegistry(this);
        }
    }

    public boolean hasRegistry() {
        return this.registry != null;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        ensureRegistry();

        return registry;
    }
}
