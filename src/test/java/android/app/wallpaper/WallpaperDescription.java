// Test-only stand-in for an SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its signatures
// (robolectric issue 11520): android-all 15 lacks it, and WallpaperManager cannot load without it.
package android.app.wallpaper;

/**
 * Has no members: WallpaperManager only needs the class to exist in order to load.
 */
public final class WallpaperDescription {
}
