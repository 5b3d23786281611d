/*
 * Recycles Glide resources without letting one recycle run inside another: a nested request is
 * handed to a main-looper Handler and recycled later.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

public class ResourceRecycler {
    public boolean recycling;
    public final Handler handler = new Handler(Looper.getMainLooper(), new RecycleCallback());

    public synchronized void recycle(Resource<?> resource) {
        // A recycle triggered from within another recycle is posted to the main thread instead.
        if (this.recycling) {
            // A nested call from resource.recycle() on the same thread re-enters this synchronized
            // method and lands here; message code 1 carries the resource to RecycleCallback.
            this.handler.obtainMessage(1, resource).sendToTarget();
        } else {
            this.recycling = true;
            resource.recycle();
            this.recycling = false;
        }
    }

    public static final class RecycleCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages with other codes are left unhandled by returning false.
            if (msg.what != 1) {
                return false;
            }
            ((Resource) msg.obj).recycle();
            return true;
        }
    }
}
