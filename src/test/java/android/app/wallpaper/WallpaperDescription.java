/*
 * A piece of the host, not of the app: Robolectric 4.18.1's WallpaperManager shadow names this
 * SDK 36 class, which SDK 35 lacks. Empty, on the test class path only, so WallpaperManager loads.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
