package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.UserIdStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    private static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void attributeStrategyGetsBitmapsByExactAttributes() {
        AttributeStrategy strategy = new AttributeStrategy();
        Bitmap first = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        Bitmap small = Bitmap.createBitmap(5, 5, Bitmap.Config.RGB_565);
        strategy.put(first);
        strategy.put(second);
        strategy.put(small);

        assertNull(strategy.get(10, 20, Bitmap.Config.RGB_565));
        assertSame(second, strategy.get(10, 20, Bitmap.Config.ARGB_8888));
        assertEquals("AttributeStrategy:\n  GroupedLinkedMap( {[10x20], ARGB_8888:1}, {[5x5], RGB_565:1} )",
                strategy.toString());
        // The group last got from is the most recently used, so the small bitmap goes first.
        assertSame(small, strategy.removeLast());
        assertSame(first, strategy.removeLast());
        assertNull(strategy.removeLast());
        // Every key not kept went back to the pool.
        assertEquals(3, strategy.keyPool.pool.size());
    }

    @Test
    public void thumbStreamOpenerOpensQueriedFilesAndReadsOrientation() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getCacheDir();
        // A JPEG whose EXIF block holds orientation 6.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0,
                (byte) 0xFF, (byte) 0xD9};
        File thumb = new File(dir, "thumb.jpg");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            out.write(jpeg);
        }
        new File(dir, "empty.jpg").createNewFile();
        ThumbnailQuery query = uri -> {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            if (!"unknown".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {new File(dir, uri.getLastPathSegment()).getPath()});
            }
            return cursor;
        };
        ThumbStreamOpener opener = new ThumbStreamOpener(Collections.singletonList(new DefaultImageHeaderParser()),
                query, new LruArrayPool(), app.getContentResolver());

        try (InputStream in = opener.openInputStream(Uri.parse("content://media/thumbs/thumb.jpg"))) {
            assertEquals(0xFF, in.read());
            assertEquals(jpeg.length - 1, in.available());
        }
        assertNull(opener.openInputStream(Uri.parse("content://media/thumbs/empty.jpg")));
        assertNull(opener.openInputStream(Uri.parse("content://media/thumbs/missing.jpg")));
        assertNull(opener.openInputStream(Uri.parse("content://media/thumbs/unknown")));

        assertEquals(6, opener.getOrientation(Uri.fromFile(thumb)));
        assertEquals(-1, opener.getOrientation(Uri.fromFile(new File(dir, "missing.jpg"))));
    }

    static class RecordingResource implements Resource<String> {
        final String name;
        final List<String> recycled;
        Runnable onRecycle;

        RecordingResource(String name, List<String> recycled) {
            this.name = name;
            this.recycled = recycled;
        }

        @Override public Class<String> getResourceClass() { return String.class; }
        @Override public String get() { return name; }
        @Override public int getSize() { return name.length(); }

        @Override
        public void recycle() {
            recycled.add(name);
            if (onRecycle != null) onRecycle.run();
        }
    }

    @Test
    public void resourceRecyclerPostsNestedRecycleToMainLooper() {
        ResourceRecycler recycler = new ResourceRecycler();
        List<String> recycled = new ArrayList<>();
        RecordingResource inner = new RecordingResource("inner", recycled);
        RecordingResource outer = new RecordingResource("outer", recycled);
        outer.onRecycle = () -> recycler.recycle(inner);

        recycler.recycle(outer);
        assertEquals(Collections.singletonList("outer"), recycled);
        idleMainLooper();
        assertEquals(Arrays.asList("outer", "inner"), recycled);
    }

    @Test
    public void progressStreamCountsBytesPerRequestAndInTotal() {
        List<Long> reported = new ArrayList<>();
        GraphRequest upload = new GraphRequest();
        upload.setCallback(new GraphRequest.OnProgressCallback() {
            @Override public void onProgress(long current, long max) { reported.add(current); }
            @Override public void onCompleted(GraphResponse response) { }
        });
        GraphRequest other = new GraphRequest();
        GraphRequestProgressStream stream = new GraphRequestProgressStream(new Handler(Looper.getMainLooper()));

        stream.onGraphRequest(upload);
        stream.write(new byte[10]);
        stream.write(7);
        stream.onGraphRequest(other);
        stream.write(new byte[50], 10, 5);
        stream.onGraphRequest(upload);
        stream.write(new byte[3]);

        assertEquals(14, stream.getProgressMap().get(upload).progress);
        assertEquals(5, stream.getProgressMap().get(other).progress);
        assertEquals(19, stream.getBatchProgress());
        assertTrue(reported.isEmpty());
        idleMainLooper();
        assertEquals(Arrays.asList(10L, 11L, 14L), reported);

        // a batch with no callback handler reports at once
        GraphRequestProgressStream direct = new GraphRequestProgressStream(null);
        direct.onGraphRequest(upload);
        direct.write(new byte[2]);
        assertEquals(Arrays.asList(10L, 11L, 14L, 2L), reported);
    }

    @Test
    public void objectIdServiceClientSendsObjectIdInRequest() {
        List<Message> received = new ArrayList<>();
        Handler service = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        };
        ObjectIdServiceClient client = new ObjectIdServiceClient(RuntimeEnvironment.getApplication(), "app-1", "object-9");

        client.onServiceConnected(new ComponentName("com.facebook.katana", "Service"), new Messenger(service).getBinder());
        idleMainLooper();

        assertEquals(65542, received.get(0).what);
        assertEquals("object-9", received.get(0).getData().getString("com.facebook.platform.extra.OBJECT_ID"));
    }

    @Test
    public void userIdStorePersistsUserIdAcrossReload() throws Exception {
        // The SDK's own start-up tasks (settings fetched from its server) are queued and never run.
        List<Runnable> tasks = new ArrayList<>();
        FacebookSdk.setExecutor(tasks::add);
        FacebookSdk.setApplicationId("1234");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        tasks.clear();
        UserIdStore.initStore();

        // ids set one after another are kept in that order
        for (int i = 0; i <= 299; i++) UserIdStore.setUserIdAndPersist("user-" + i);
        for (int i = 0; i < 50 && !"user-299".equals(UserIdStore.readUserId()); i++) Thread.sleep(100);

        UserIdStore.initialized = false;
        UserIdStore.userId = null;
        assertEquals("user-299", UserIdStore.readUserId());
    }
}
