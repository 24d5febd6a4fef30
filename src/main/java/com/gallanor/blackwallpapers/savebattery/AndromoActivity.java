package com.gallanor.blackwallpapers.savebattery;

import android.app.Activity;
import android.os.Bundle;

/**
 * The base of the app's screens: lays out the screen and shows its title before the subclass
 * looks up its views.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract boolean hasAdBanner();

    public abstract String[] getActivityClasses();

    protected abstract String getPageTitle();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAd();

    protected abstract void applyLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLayout();
        setTitle(getActivityTitle());
    }

    /**
     * Called by a screen once its layout is applied. The base screen holds no views of its own.
     */
    protected void initViews() {
    }

    public static class AdHelper {

        /**
         * @param adType the ad a screen asks for; "none" means no ad
         */
        public boolean shouldShowAd(AndromoActivity activity, String adType) {
            return !"none".equals(adType);
        }
    }
}
