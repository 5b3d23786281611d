/*
 * Reuses pooled instances: acquire takes one from the queue or calls create when it is empty, and
 * release keeps at most 20, dropping the rest.
 */
package unnamed;

import com.bumptech.glide.util.Util;

import java.util.Queue;

public abstract class ObjectPool<T extends Poolable> {
    public final Queue<T> pool = Util.createQueue(20);

    public ObjectPool() {
    }

    public T acquire() {
        T instance = this.pool.poll();
        return instance == null ? this.create() : instance;
    }

    public void release(T instance) {
        if(this.pool.size() < 20) {
            this.pool.offer(instance);
        }

    }

    public abstract T create();
}
