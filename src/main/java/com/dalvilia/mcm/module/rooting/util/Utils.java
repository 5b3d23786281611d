/*
 * Static helper that reads the ro.build.selinux system property by reflection, since
 * android.os.SystemProperties is hidden from the public SDK.
 */
package com.dalvilia.mcm.module.rooting.util;

import java.lang.reflect.Method;

public final class Utils {
	/**
	 * Every construction throws, so the class is used only through its static method.
	 */
	public Utils() throws InstantiationException {
		throw new InstantiationException("This class is not for instantiation");
	}

	public static boolean isSelinuxFlagInEnabled() {
		String selinuxFlag = null;
		try {
			final Class<?> propClazz = Class.forName("android.os.SystemProperties");
			final Method getMethod = propClazz.getMethod("get", String.class);
			selinuxFlag = (String) getMethod.invoke(propClazz, "ro.build.selinux");
		} catch (final Exception e) {/* ignore */}

		// Any reflection failure leaves the value null, which never equals "1", so the result is
		// false.
		return "1".equals(selinuxFlag) ? true : false;
	}
}
