/*
 * Loads the tool-checker native library when the class initializes and declares two native methods
 * backed by it.
 */
package com.dalvilia.mcm.module.rooting;

import com.dalvilia.mcm.module.rooting.util.QLog;

public class RootBeerNative {
	public static boolean libraryLoaded = false;
	
	/**
	 *  Opposed to System.Load
	 */
	static {
		try{
			System.loadLibrary("tool-checker");
			// Set only after loadLibrary returns; on failure it stays false, and calling either
			// native method would then throw UnsatisfiedLinkError.
			libraryLoaded = true;
		}  catch (UnsatisfiedLinkError e) {
			QLog.e(e);
		}
	}

	public native int checkForRoot(Object[] pathArray);

	public native int setLogDebugMessages(boolean showDebugMessages);

	public boolean wasNativeLibraryLoaded() {
		return libraryLoaded;
	}
}
