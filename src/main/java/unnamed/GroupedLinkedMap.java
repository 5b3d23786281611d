package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Values grouped by key, the groups kept from most to least recently used. Only get counts as a
 * use: a new group starts as the least recently used, so removeLast takes from it first. A key
 * that is not kept (the group already has an equal one, or a lookup) is offered back to its pool.
 */
public class GroupedLinkedMap<K extends Poolable, V> {
    public final Map<K, Group<K, V>> keyToGroup = new HashMap<>();
    public final LinkedList<Group<K, V>> groups = new LinkedList<>();

    public void put(K key, V value) {
        Group<K, V> group = keyToGroup.get(key);

        if (group == null) {
            group = new Group<>(key);
            keyToGroup.put(key, group);
            groups.addLast(group);
        } else {
            key.offer();
        }
        group.values.add(value);
    }

    public V get(K key) {
        Group<K, V> group = keyToGroup.get(key);

        key.offer();
        if (group == null) {
            return null;
        }
        groups.remove(group);
        groups.addFirst(group);

        return takeValue(group);
    }

    public V removeLast() {
        if (groups.isEmpty()) {
            return null;
        }
        return takeValue(groups.getLast());
    }

    /**
     * Takes the group's last value; a group left empty is dropped and its key offered back.
     */
    public V takeValue(Group<K, V> group) {
        V value = group.values.remove(group.values.size() - 1);

        if (group.values.isEmpty()) {
            groups.remove(group);
            keyToGroup.remove(group.key);
            group.key.offer();
        }
        return value;
    }

    @Override
    public String toString() {
        // For example "GroupedLinkedMap( {[100x50], ARGB_8888:2}, {[10x10], RGB_565:1} )", most
        // recently used first.
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        Iterator<Group<K, V>> iterator = groups.iterator();

        while (iterator.hasNext()) {
            Group<K, V> group = iterator.next();

            sb.append('{').append(group.key).append(':').append(group.values.size()).append('}');
            if (iterator.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.append(" )").toString();
    }

    public static class Group<K, V> {
        public final K key;
        public final ArrayList<V> values = new ArrayList<>();

        public Group(K key) {
            this.key = key;
        }
    }
}
