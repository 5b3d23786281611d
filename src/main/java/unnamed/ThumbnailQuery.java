package unnamed;

import android.database.Cursor;
import android.net.Uri;

/**
 * Looks up a thumbnail uri; column 0 of the cursor's first row is the thumbnail's file path.
 */
public interface ThumbnailQuery {
    Cursor query(Uri uri);
}
