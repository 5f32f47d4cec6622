// Stand-in for RootBeer (its checks use an Android-only native library): looks for su where rooted Android devices have it;
// the system property stockpile.rooted=true makes this device count as rooted.
package com.scottyab.rootbeer;

import android.content.Context;
import java.io.File;

public class RootBeer {
    private static final String[] SU_DIRS = {"/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/",
            "/su/bin/", "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
            "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"};

    public RootBeer(Context context) {
    }

    public boolean isRooted() {
        if (Boolean.getBoolean("stockpile.rooted")) return true;
        for (String dir : SU_DIRS) if (new File(dir, "su").exists()) return true;
        return false;
    }
}
