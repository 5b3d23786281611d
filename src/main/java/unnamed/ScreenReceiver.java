package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands the path of each file the media scanner is asked to scan to the detector, which deletes
 * it when it lies in a screenshot folder.
 */
public final class ScreenReceiver extends BroadcastReceiver {
    public ScreenshotDetector detector;

    public ScreenReceiver(ScreenshotDetector detector) {
        this.detector = detector;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && uri.getPath() != null) {
            ScreenshotDetector.callDeleteScreenshot(detector, uri.getPath());
        }
    }
}
