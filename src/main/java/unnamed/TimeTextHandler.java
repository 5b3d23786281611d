package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvilia.tmw.TMWCore;

/**
 * Runs on the main thread. Message 1, posted each second by TMWCore's time thread, rebuilds the
 * watermark text so the time shown in it moves on.
 */
public class TimeTextHandler extends Handler {
    public TMWCore core;

    public TimeTextHandler(TMWCore core) {
        super(Looper.getMainLooper());
        this.core = core;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            TMWCore.setInfoText(core, TMWCore.textOf(core), TMWCore.showEmailOf(core), TMWCore.showIpAddressOf(core),
                    TMWCore.showTimeOf(core), TMWCore.showMacAddressOf(core), TMWCore.timeFormatOf(core));
        }
    }
}
