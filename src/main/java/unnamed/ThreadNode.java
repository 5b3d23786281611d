/*
 * Nodes link into a tree by first child, next sibling and parent, each wrapping a Threadable.
 * unlink copies that shape onto the Threadables before tearing the nodes down.
 */
package unnamed;

import org.apache.commons.net.nntp.Threadable;

/**
 * Holds the details for a position within a thread tree
 */
public class ThreadNode {
    public ThreadNode next;
    public ThreadNode child;
    public ThreadNode parent;
    public Threadable threadable;

    /**
     * Returns true if this node is an ancestor of ''node'', false
     * otherwise
     */
    public boolean containsDescendant(ThreadNode node) {
        // Follows only the chain of first children, so a node reached through a next link is not
        // found. With a first-child chain A to B to C, A finds C.
        if (child == null)
            return false;
        else if (child == node)
            return true;
        else
            return child.containsDescendant(node);
    }

    /**
     * Nukes the container and all of its children (Containers)
     */
    public void unlink() {
        if (parent != null && threadable == null) {
            throw new RuntimeException("no threadable in " +
                    this.toString());
        }

        parent = null;
        // The Threadable gets its child and next links before the recursive unlink clears them.
        // After that recursion, child.threadable is already null.
        if (threadable != null)
            threadable.setChild(child == null ? null : child.threadable);
        if (child != null) {
            child.unlink();
            child = null;
        }

        if (threadable != null)
            threadable.setNext(next == null ? null : next.threadable);
        if (next != null) {
            next.unlink();
            next = null;
        }
        threadable = null;
    }

    public void reverseChildren() {
        if (child != null) {
            ThreadNode prev, cur, rest;
            prev = null;
            cur = child;
            rest = cur.next;

            // Reverses the sibling list in place, so children A, B, C become C, B, A. Each child
            // then reverses its own children.
            while (cur != null) {
                cur.next = prev;
                prev = cur;
                cur = rest;
                rest = (rest == null ? null : rest.next);
            }

            child = prev;
            for (cur = child; cur != null; cur = cur.next)
                cur.reverseChildren();

        }
    }

}
