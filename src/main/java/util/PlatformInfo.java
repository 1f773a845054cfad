package util;

import android.os.Build;

/** Names the device the app runs on. */
public final class PlatformInfo {
    private PlatformInfo() {
    }

    // The device's maker and model, e.g. "Google Pixel 8".
    public static String getName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
