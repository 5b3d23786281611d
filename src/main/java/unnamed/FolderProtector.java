package unnamed;

import com.dalvilia.mcm.module.FolderMonitor$MonitorObserver;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Watches each of the given folders with its own observer; a folder created inside one gets a
 * watch and a deleted one loses it. Files changed after the protect start time are handled by the
 * observers for the detector.
 */
public final class FolderProtector {
	public ScreenshotDetector detector;
	public long protectStart;
	public ArrayList<FolderMonitor$MonitorObserver> observers;

	public FolderProtector(ScreenshotDetector detector, ArrayList folders, long protectStart) {
		this.detector = detector;
		this.protectStart = protectStart;
		this.observers = new ArrayList<FolderMonitor$MonitorObserver>();

		for (Object folder : folders) {
			addFolderWatch(this, (String) folder);
		}
	}

	public static ScreenshotDetector getDetector(FolderProtector protector) {
		return protector.detector;
	}

	public static long getProtectStart(FolderProtector protector) {
		return protector.protectStart;
	}

	// 0x40000000 marks an event on a directory
	public static boolean isDirectoryEvent(FolderProtector protector, int event) {
		return (0xf0000000 & event) == 0x40000000;
	}

	/**
	 * Starts a watch on the path unless one runs already. The list keeps each observer referenced
	 * while it watches.
	 */
	public static void addFolderWatch(FolderProtector protector, String path) {
		for (FolderMonitor$MonitorObserver observer : protector.observers) {
			if (path.equals(observer.getPath())) {
				return;
			}
		}
		FolderMonitor$MonitorObserver observer = new FolderMonitor$MonitorObserver(protector, path);
		observer.startWatching();
		protector.observers.add(observer);
	}

	public static void removeFolderWatch(FolderProtector protector, String path) {
		for (Iterator<FolderMonitor$MonitorObserver> its = protector.observers.iterator(); its.hasNext();) {
			FolderMonitor$MonitorObserver observer = its.next();
			if (path.equals(observer.getPath())) {
				observer.stopWatching();
				its.remove();
			}
		}
	}

	public final void stopMonitor() {
		for (FolderMonitor$MonitorObserver observer : observers) {
			observer.stopWatching();
		}
		observers.clear();
	}
}
