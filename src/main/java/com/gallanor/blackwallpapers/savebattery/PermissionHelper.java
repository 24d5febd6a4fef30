package com.gallanor.blackwallpapers.savebattery;

import android.app.Activity;
import android.widget.Toast;

/**
 * How a wallpaper is handed over: through the "set as" chooser, and where no app takes the
 * chooser, the app sets it itself through WallpaperManager.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean usesChooser() {
        return true;
    }

    /**
     * @return false, so that a missing chooser falls back to WallpaperManager
     */
    public static boolean canHandleMissingChooser() {
        return false;
    }

    public static void handleMissingChooser(Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
