package com.gallanor.blackwallpapers.savebattery;

import android.os.Build;

public final class DeviceChecks {

    private DeviceChecks() {
    }

    /**
     * @return true where the device has no WallpaperManager (before API 5), so no wallpaper can be set
     */
    public static boolean isWallpaperBlocked() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
