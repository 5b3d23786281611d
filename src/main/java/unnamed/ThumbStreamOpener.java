/*
 * Opens image streams for thumbnail uris through a ThumbnailQuery. getFilePath reads a file path
 * from the query's first row and column. openInputStream opens that path only when the FileService
 * reports the file exists with a non-zero length. getOrientation instead reads the uri directly
 * through the ContentResolver and asks Glide's header parsers for the EXIF orientation.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Opens an {@link java.io.InputStream} for thumbnail uris via their queried file paths.
 */
public class ThumbStreamOpener
{
    /**
     * A shared FileService used by the four-argument constructor.
     */
    public static final FileService DEFAULT_FACTORY= new FileService();
    public final FileService fileService;
    public final ArrayPool arrayPool;
    public final ThumbnailQuery contentQuery;
    public final ContentResolver resolver;
    public final List< ImageHeaderParser> parsers;

    public ThumbStreamOpener(List< ImageHeaderParser> parsers, ThumbnailQuery contentQuery,
            ArrayPool arrayPool, ContentResolver contentResolver)
    {
        this(parsers, DEFAULT_FACTORY, contentQuery, arrayPool, contentResolver);
    }

    public ThumbStreamOpener(List< ImageHeaderParser> parsers, FileService fileService, ThumbnailQuery contentQuery,
            ArrayPool arrayPool, ContentResolver contentResolver)
    {
        this.fileService= fileService;
        this.contentQuery= contentQuery;
        this.arrayPool= arrayPool;
        this.resolver= contentResolver;
        this.parsers= parsers;
    }

    /**
     * Returns -1 when the uri cannot be opened or parsed; a NullPointerException from the resolver
     * is handled the same way as an IOException.
     */
    public int getOrientation(Uri uri)
    {
        InputStream is= null;
        try
        {
            is= resolver.openInputStream(uri);
            return ImageHeaderParserUtils.getOrientation(parsers, is, arrayPool);
        } catch (IOException | NullPointerException e)
        {
            if (Log.isLoggable("ThumbStreamOpener", Log.DEBUG))
            {
                Log.d("ThumbStreamOpener", "Failed to open uri: " + uri, e);
            }
        } finally
        {
            if (is != null)
            {
                try
                {
                    // Closing is done in the finally block, so the stream is released on success
                    // and on failure alike.
                    is.close();
                } catch (IOException e)
                {
                    // Ignored.
                }
            }
        }
        return - 1;
    }

    @Nullable
    public final String getFilePath(@NonNull Uri imageUri)
    {
        String filePath= null;
        // The result is null when the query yields no cursor or no rows.
        Cursor cursor= contentQuery.query(imageUri);
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                filePath= cursor.getString(0);
            }
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return filePath;
    }

    public final boolean isNonEmptyFile(File file)
    {
        // A zero-length file counts as missing, e.g. a 0-byte path leads openInputStream to return
        // null.
        return fileService.exists(file) && 0 < fileService.length(file);
    }

    /**
     * Returns null rather than throwing when there is no path, the path is empty, or the file is
     * missing or empty. Only a NullPointerException from the resolver becomes a
     * FileNotFoundException.
     */
    public InputStream openInputStream(Uri uri) throws FileNotFoundException
    {
        InputStream inputStream= null;
        String filePath= getFilePath(uri);

        if (! TextUtils.isEmpty(filePath))
        {
            File file= fileService.get(filePath);
            if (isNonEmptyFile(file))
            {
                // The local file is wrapped as a file uri so the same ContentResolver call can
                // open it.
                Uri fileUri= Uri.fromFile(file);
                try
                {
                    inputStream= resolver.openInputStream(fileUri);
                } catch (NullPointerException e)
                {
                    // Reported as a FileNotFoundException to callers.
                    FileNotFoundException exception= new FileNotFoundException(
                            "NPE opening uri: " + uri + " -> " + fileUri);
                    exception.initCause(e);
                    throw exception;
                }
            }
        }
        return inputStream;
    }
}
