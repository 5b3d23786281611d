package unnamed;

/**
 * An object that an ObjectPool hands out and takes back again.
 */
public interface Poolable {
    /**
     * Returns this object to the pool it came from.
     */
    void offer();
}
