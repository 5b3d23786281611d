package unnamed;

import com.dalvilia.mcm.module.RootFolderMonitor$RootMonitorObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class FolderObserver {
	/**
	 * Static, so all instances share one list: startMonitoring stops and replaces it, and
	 * stopMonitoring on any instance stops and drops it.
	 */
	public static ArrayList observers;

	public long protectStart;

	public ScreenshotDetector owner;

	public ArrayList watchFolders;

	public String folderPath;

	public FolderObserver(ScreenshotDetector detector, String path, ArrayList watchFolders, long protectStart) {
		this.protectStart = 0L;
		owner = detector;
		folderPath = path;
		this.watchFolders = watchFolders;
		this.protectStart = protectStart;
		// Called last so the observer created inside sees owner, path, folders and start time already
		// set.
		startMonitoring();
	}

	public static long getProtectStart(FolderObserver monitor) {
		return monitor.protectStart;
	}

	public static ScreenshotDetector getOwner(FolderObserver monitor) {
		return monitor.owner;
	}

	// 0x40000000 marks an event on a directory
	public static boolean isFolderEvent(FolderObserver monitor, int event) {
		// Only the top four bits are compared, so 0x40000100 also counts.
		return (0xf0000000 & event) == 0x40000000;
	}

	// starts watching the path only when it is one of the listed names
	public static void watchFolder(FolderObserver monitor, String path) {
		// Names are compared ignoring case; an empty list never starts a watch.
		Iterator<String> it = monitor.watchFolders.iterator();
		boolean result = false;
		do {
			if (!it.hasNext())
				break;
			if (it.next().equalsIgnoreCase(path)) {
				result = true;
				break;
			}
		} while (true);
		if (result) {
			RootFolderMonitor$RootMonitorObserver monitorObserver = new RootFolderMonitor$RootMonitorObserver(monitor, path);
			observers.add(monitorObserver);
			monitorObserver.startWatching();
		}
	}

	public static void ensureDirectory(FolderObserver monitor, String path) {
		File dir = new File(path);
		// mkdir creates only the last path element, so a missing parent leaves the folder absent.
		if (!dir.exists())
			dir.mkdir();
	}

	// stops and drops the watch on the path, if one is listed
	public static void removeFolderWatch(FolderObserver monitor, String path) {
		if (observers == null)
			return;
		for (Iterator its = observers.iterator(); its.hasNext();) {
			RootFolderMonitor$RootMonitorObserver folderObserver = (RootFolderMonitor$RootMonitorObserver) its.next();
			if (path.equals(folderObserver.getPath())) {
				folderObserver.stopWatching();
				its.remove();
			}
		}
	}

	public final void startMonitoring() {
		stopMonitoring();
		observers = new ArrayList();

		ensureDirectory(this, folderPath);

		RootFolderMonitor$RootMonitorObserver rootObserver = new RootFolderMonitor$RootMonitorObserver(this, folderPath);
		observers.add(rootObserver);
		RootFolderMonitor$RootMonitorObserver folderObserver;
		// The list holds just the root observer here, so only that one starts.
		for (Iterator its = observers.iterator(); its.hasNext(); folderObserver.startWatching()) {
			folderObserver = (RootFolderMonitor$RootMonitorObserver) its.next();
		}
	}

	public final void stopMonitoring() {
		if (observers != null) {
			RootFolderMonitor$RootMonitorObserver folderObserver;
			for (Iterator its = observers.iterator(); its.hasNext(); folderObserver.stopWatching()) {
				folderObserver = (RootFolderMonitor$RootMonitorObserver) its.next();
			}

			observers.clear();
			observers = null;
		}
	}

}
