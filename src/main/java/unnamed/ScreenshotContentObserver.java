/*
 * Watches for media content changes that match the detector's content URI. On a match it reads the
 * newest row's file path and date, and asks the detector's callback to delete that file if it was
 * modified no earlier than the protect start time. When the detector is enabled, it then posts
 * event "A015", retrying up to three times. Query and file errors are printed and swallowed, and
 * the cursor is closed in finally.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.module.TMCMScreenshotDetector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ScreenshotContentObserver extends ContentObserver {
    public TMCMScreenshotDetector detector;

    // The handler argument is not used; the observer is registered without one.
    public ScreenshotContentObserver(TMCMScreenshotDetector screenshotDetector, Handler handler) {
        // With a null handler, changes are dispatched straight on the thread that delivers them
        // rather than posted to a looper.
        super(null);
        this.detector = screenshotDetector;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        String path;
        long dateAdded;
        Cursor cursor = null;
        Log.d("ScreenshotDetector", "onChange: " + selfChange + ", " + String.valueOf(uri));
        Log.d("ScreenshotDetector", "EXTERNAL_CONTENT_URI_MATCHER: " + TMCMScreenshotDetector.getContentUri(detector));
        Log.d("ScreenshotDetector", "matches : " + String.valueOf(uri).matches(TMCMScreenshotDetector.getContentUri(detector)));
        Log.d("ScreenshotDetector", "contains : " + String.valueOf(uri).contains(TMCMScreenshotDetector.getContentUri(detector)));
        // This is a plain substring test; the matches() result logged above treats the same string
        // as a regular expression and is only logged.
        if (uri != null && uri.toString().contains(TMCMScreenshotDetector.getContentUri(detector))) {
            try {
                // Sorting by date_added descending makes moveToFirst land on the most recently
                // added row under the changed URI.
                cursor = detector.resolver.query(uri, TMCMScreenshotDetector.getProjection(detector), null, null, "date_added DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    Log.d("ScreenshotDetector", "contains : 22");
                    // Both _data and date_added must be in the projection from getProjection for
                    // these reads to find their columns.
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                    dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    // currentTimeSeconds and dateAdded are only logged; the decision below uses
                    // the file's modification time instead.
                    long currentTimeSeconds = System.currentTimeMillis() / 1000;
                    Log.d("ScreenshotDetector", "path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTimeSeconds);
                    Date modifiedDate = new Date(new File(path).lastModified());
                    // The modification time is formatted in local time as yyyyMMddHHmmss and
                    // parsed as a long. This gives a 14-digit number that sorts in the same order
                    // as the clock.
                    long lastModified = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(modifiedDate));
                    long startTime = TMCMScreenshotDetector.getCallback(detector).startTimestamp;
                    LogMsg.i("File last modified : " + lastModified + ", protect start time : " + startTime);
                    // The callback fires only when that parsed value is at least the protect start
                    // time, in the same form.
                    if (lastModified >= startTime) {
                        TMCMScreenshotDetector.getCallback(detector).deleteScreenshot(path);
                    }
                    if (TMCMScreenshotDetector.isEnabled(detector)) {
                        // Retry the event log up to three times while it reports a non-zero result
                        int count = 0;
                        while (true) {
                            // count rises only on a non-zero result, so putEventLog runs at most
                            // three times; an exception stops the retries at once.
                            if (count >= 3) {
                                break;
                            }
                            try {
                                if (TMCMScreenshotDetector.getCallback(detector).putEventLog("A015") == 0) {
                                    break;
                                }
                                count++;
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        super.onChange(selfChange, uri);
    }
}
