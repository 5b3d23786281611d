package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.module.TMCMCore;

import java.util.List;

/**
 * Audio recording check: a MicWatcher thread tests the microphone once a second and reports while
 * another app records through it. With the volume-zero option the music stream is then muted.
 */
public final class AudioRecordProtect extends ProtectModule {
	public MicWatcher micWatcher = null;
	public boolean volumeZero = false;

	public AudioRecordProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled) {
		super(TYPE_AUDIO_RECODE, context, core, handler, eventLogEnabled);
	}

	/**
	 * Whether this app has the use of the microphone: true while no recording is active on it.
	 * MicWatcher reports when this is false, that is while another app records. Before API 24
	 * the active recordings cannot be read and this is always true.
	 */
	public static boolean isMicInUse(AudioRecordProtect protect) {
		if (Build.VERSION.SDK_INT < 24) {
			return true;
		}
		AudioManager manager = (AudioManager) protect.context.getSystemService(Context.AUDIO_SERVICE);
		List<AudioRecordingConfiguration> recordings = manager.getActiveRecordingConfigurations();
		return recordings == null || recordings.isEmpty();
	}

	public static boolean isVolumeZero(AudioRecordProtect protect) {
		return protect.volumeZero;
	}

	/**
	 * Mutes the music stream, so a recording catches nothing of what this app plays.
	 */
	public static void handleVolumeZero(AudioRecordProtect protect) {
		AudioManager manager = (AudioManager) protect.context.getSystemService(Context.AUDIO_SERVICE);
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		LogMsg.w("music volume set to 0");
	}

	public final void setVolumeZero(boolean volumeZero) {
		this.volumeZero = volumeZero;
	}

	public final void startMonitor() {
		if (micWatcher == null) {
			micWatcher = new MicWatcher(this);
			micWatcher.start();
		}
	}

	/**
	 * The watcher ends after its current one-second sleep.
	 */
	public final void pauseMonitor() {
		if (micWatcher != null) {
			micWatcher.stopWatching();
			micWatcher = null;
		}
	}

	@Override
	public final void resumeProtect() {
		super.resumeProtect();
		startMonitor();
	}

	@Override
	public final void startProtect() {
		super.startProtect();
		LogMsg.w("<< START AudioRecordProtect >>");
		startMonitor();
	}

	@Override
	public final void stopProtect() {
		LogMsg.w("<< STOP AudioRecordProtect >>");
		pauseMonitor();
		super.stopProtect();
	}
}
