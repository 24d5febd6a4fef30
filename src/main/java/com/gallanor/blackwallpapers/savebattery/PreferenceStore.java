package com.gallanor.blackwallpapers.savebattery;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PreferenceStore {

    private static final String KEY_INDEX = "index";

    private PreferenceStore() {
    }

    /**
     * @return the index stored in the app's preferences, or -1 where none is stored
     */
    public static int readIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_INDEX, -1);
    }
}
