/*
 * Checks whether the host app's package name is on a fixed allow-list. The check runs once in the
 * constructor, and getPkgLicense reports the stored result.
 */
package com.dalvilia.mcm.util;

import android.content.Context;

public class TMCMPkgLicenseUtil {

    public String[] allowedPackages = { "com.android.dalvilia.mcmsample" };
    public Context context;

    public boolean pkgLicense = false;

    public TMCMPkgLicenseUtil(Context context) {
        this.context = context;
        checkPackageName();
    }

    public final void checkPackageName() {

        String packageName;
        // Reset first so that a repeat call, for example after the public allowedPackages array is
        // changed, cannot keep a stale true.
        pkgLicense = false;
        packageName = context.getPackageName();

        for ( int i = 0; i < allowedPackages.length; i++ ) {
            // The match ignores case and stops at the first hit.
            if ( packageName.equalsIgnoreCase( allowedPackages[i] ) ) {
                pkgLicense = true;
                break;
            }
        }
    }

    public boolean getPkgLicense() {
        return pkgLicense;
    }

}
