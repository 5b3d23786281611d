/*
 * Adapts an iterable of raw strings into a lazy sequence of NewsgroupInfo objects, passing each
 * string to NNTPClient.parseNewsgroupListEntry only when next is called.
 */
package org.apache.commons.net.nntp;

import java.util.Iterator;

import org.apache.commons.net.nntp.NNTPClient;
import org.apache.commons.net.nntp.NewsgroupInfo;

public class NewsgroupIterator implements Iterator<NewsgroupInfo>, Iterable<NewsgroupInfo> {
    public final Iterator<String> stringIterator;

    public NewsgroupIterator(Iterable<String> nativeStringIterable) {
        this.stringIterator = nativeStringIterable.iterator();
    }

    @Override
    public NewsgroupInfo next() {
        return NNTPClient.parseNewsgroupListEntry(this.stringIterator.next());
    }

    @Override
    public boolean hasNext() {
        return this.stringIterator.hasNext();
    }

    @Override
    public void remove() {
        this.stringIterator.remove();
    }

    @Override
    public Iterator<NewsgroupInfo> iterator() {
        // Returns this same object, so a for-each loop consumes the one underlying iterator and a
        // second loop over it sees nothing.
        return this;
    }
}
