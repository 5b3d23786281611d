package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import org.apache.commons.net.nntp.Threadable;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.Buffer;
import okio.ForwardingSink;

public class PlainLibraryPiecesTest {

    @Test
    public void lineReaderReadsLinesAcrossRefillsUntilEndOfStream() throws IOException {
        LineReader reader = new LineReader(new ByteArrayInputStream(
                "ab\r\nfirst line\r\nsecond\n\nno end".getBytes(StandardCharsets.UTF_8)), 4, ByteUtils.UTF8);

        assertEquals("ab", reader.readLine());
        assertEquals("first line", reader.readLine());
        assertEquals("second", reader.readLine());
        assertEquals("", reader.readLine());
        assertThrows(EOFException.class, reader::readLine);
        assertTrue(reader.isEndOfStream());
        reader.close();
        assertThrows(IOException.class, reader::readLine);
        assertThrows(IllegalArgumentException.class,
                () -> new LineReader(new ByteArrayInputStream(new byte[0]), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void byteUtilsReverseMatchAndCheckBounds() {
        assertEquals((short) 0xF012, ByteUtils.reverseBytesShort((short) 0x12F0));
        assertEquals(0x44332211, ByteUtils.reverseBytesInt(0x11223344));
        assertEquals(0x8877665544332211L, ByteUtils.reverseBytesLong(0x1122334455667788L));
        byte[] text = "hello world".getBytes(StandardCharsets.UTF_8);
        assertTrue(ByteUtils.regionMatches(text, 6, "world".getBytes(StandardCharsets.UTF_8), 0, 5));
        assertFalse(ByteUtils.regionMatches(text, 6, "word".getBytes(StandardCharsets.UTF_8), 0, 4));

        ByteUtils.checkOffsetAndCount(10, 8, 2);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteUtils.checkOffsetAndCount(10, 8, 3));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteUtils.checkOffsetAndCount(10, 0, -1));
    }

    @Test
    public void errorTrackingSinkReportsFirstFailureOnceAndSkipsLaterWrites() throws IOException {
        Buffer target = new Buffer();
        List<IOException> errors = new ArrayList<>();
        ErrorTrackingSink sink = new ErrorTrackingSink(new ForwardingSink(target) {
            int writes;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                if (++writes == 2) throw new IOException("disk full");
                super.write(source, byteCount);
            }
        }) {
            @Override
            public void onError(IOException e) {
                errors.add(e);
            }
        };

        sink.write(new Buffer().writeUtf8("abc"), 3);
        sink.write(new Buffer().writeUtf8("def"), 3);
        Buffer later = new Buffer().writeUtf8("ghi");
        sink.write(later, 3);
        sink.flush();
        sink.close();

        assertEquals("abc", target.readUtf8());
        assertEquals(0, later.size());
        assertEquals(1, errors.size());
    }

    @Test
    public void privilegedAccessLooksUpResourcesAndStreams() throws IOException {
        ClassLoader loader = PrivilegedAccess.getContextClassLoader();

        try (InputStream in = PrivilegedAccess.getResourceStream(PrivilegedAccess.class, "PrivilegedAccess.class")) {
            assertEquals(0xCA, in.read());
        }
        assertNull(PrivilegedAccess.getResourceStream(PrivilegedAccess.class, "missing.txt"));

        URL[] found = PrivilegedAccess.getLoaderResources(loader, "unnamed/PrivilegedAccess.class");
        assertEquals(0, PrivilegedAccess.getLoaderResources(loader, "unnamed/missing.txt").length);
        assertEquals(1, PrivilegedAccess.getSystemResources("org/junit/Test.class").length);
        assertEquals(0, PrivilegedAccess.getSystemResources("unnamed/missing.txt").length);

        try (InputStream in = PrivilegedAccess.openUrlStream(found[0])) {
            assertEquals(0xCA, in.read());
        }
        URL missing = new File("target/missing.txt").toURI().toURL();
        assertThrows(IOException.class, () -> PrivilegedAccess.openUrlStream(missing));
    }

    static class Article implements Threadable<Article> {
        Article child;
        Article next;

        @Override public void setChild(Article child) { this.child = child; }
        @Override public void setNext(Article next) { this.next = next; }
        @Override public boolean isDummy() { return false; }
        @Override public Article makeDummy() { return null; }
        @Override public String messageThreadId() { return null; }
        @Override public String[] messageThreadReferences() { return null; }
        @Override public String simplifiedSubject() { return null; }
        @Override public boolean subjectIsReply() { return false; }
    }

    private static ThreadNode node(ThreadNode parent, Article article) {
        ThreadNode node = new ThreadNode();
        node.parent = parent;
        node.threadable = article;
        return node;
    }

    @Test
    public void threadNodeSearchesReversesAndUnlinksIntoThreadables() {
        Article rootArticle = new Article(), a = new Article(), b = new Article(), c = new Article(),
                d = new Article();
        ThreadNode root = node(null, rootArticle);
        ThreadNode nodeA = node(root, a), nodeB = node(root, b), nodeC = node(root, c), nodeD = node(nodeA, d);
        root.child = nodeA;
        nodeA.next = nodeB;
        nodeB.next = nodeC;
        nodeA.child = nodeD;

        assertTrue(root.containsDescendant(nodeD));
        assertFalse(nodeA.containsDescendant(root));

        root.reverseChildren();
        assertSame(nodeC, root.child);
        assertSame(nodeB, nodeC.next);
        assertSame(nodeA, nodeB.next);
        assertNull(nodeA.next);

        root.unlink();
        assertSame(c, rootArticle.child);
        assertSame(b, c.next);
        assertSame(a, b.next);
        assertSame(d, a.child);
        assertNull(root.child);

        ThreadNode orphan = node(root, null);
        assertThrows(RuntimeException.class, orphan::unlink);
    }

    @Test
    public void lifecycleHolderEventsReachObserver() {
        LifecycleHolder holder = new LifecycleHolder();
        List<Lifecycle.Event> events = new ArrayList<>();
        holder.getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> events.add(event));

        holder.dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE);
        holder.dispatchLifecycleEvent(Lifecycle.Event.ON_START);

        assertEquals(Arrays.asList(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START), events);
        assertEquals(Lifecycle.State.STARTED, holder.getLifecycle().getCurrentState());
    }
}
