/*
 * Starts the given intent from the given activity, with no checks of its own.
 */
package com.gallanor.blackwallpapers.savebattery;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {

    private IntentLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
