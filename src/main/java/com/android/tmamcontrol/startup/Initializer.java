package com.android.tmamcontrol.startup;

import android.content.Context;

import java.util.ArrayList;

/**
 * Simple app initializer.
 */
public final class Initializer {
	static {
		new ArrayList<>();
	}

	/**
	 * Does nothing with the context.
	 */
	public static void initialize(Context context) {
	}
}
