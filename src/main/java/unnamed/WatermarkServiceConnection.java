package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalvilia.tmw.TMWCore;
import com.dalvilia.tmw.TMWService;

/**
 * Hands the bound TMWService to the core and applies every stored setting to it. Each static
 * setter stores the value again and forwards it to the service that was just set.
 */
public class WatermarkServiceConnection implements ServiceConnection {
    public TMWCore core;

    public WatermarkServiceConnection(TMWCore core) {
        this.core = core;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        TMWService service = TMWCore.setService(core, ((TMWService.WatermarkBinder) binder).getService());
        TMWCore.setServiceRunning(core, true);

        TMWCore.setAlpha(core, TMWCore.alphaOf(core));
        TMWCore.setTextSpacing(core, TMWCore.textSpacingOf(core));
        TMWCore.setTextSize(core, TMWCore.textSizeOf(core));
        TMWCore.setInfoText(core, TMWCore.textOf(core), TMWCore.showEmailOf(core), TMWCore.showIpAddressOf(core),
                TMWCore.showTimeOf(core), TMWCore.showMacAddressOf(core), TMWCore.timeFormatOf(core));
        // Repetition goes before position: the drawable takes a position only without repetition.
        TMWCore.setRepetitionMode(core, TMWCore.repetitionModeOf(core));
        TMWCore.setTextPosition(core, TMWCore.textPositionXOf(core), TMWCore.textPositionYOf(core));
        TMWCore.setTextAngle(core, TMWCore.textAngleOf(core));
        TMWCore.setTextVisibility(core, TMWCore.textVisibleOf(core));
        core.setTextColor(TMWCore.textColorOf(core));
        core.setTextBorder(TMWCore.textBorderOf(core));
        TMWCore.setImageUri(core, TMWCore.imageUriOf(core));
        TMWCore.setImageAngle(core, TMWCore.imageAngleOf(core));
        TMWCore.setImagePosition(core, TMWCore.imagePositionXOf(core), TMWCore.imagePositionYOf(core));
        TMWCore.setImageVisibility(core, TMWCore.imageVisibleOf(core));

        // An activity that resumed before the binding finished sees its watermark now; otherwise
        // the next TMW.resume shows it.
        if (TMWCore.activityNotifiedOf(core)) {
            service.showWatermark();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        TMWCore.setService(core, null);
        TMWCore.setServiceRunning(core, false);
    }
}
