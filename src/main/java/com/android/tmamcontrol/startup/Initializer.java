package com.android.tmamcontrol.startup;

import android.content.Context;

/**
 * Simple app initializer.
 */
public final class Initializer {
	/**
	 * Does nothing with the context.
	 */
	public static void initialize(Context context) {
	}
}
