// Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 (SDK 36) class in
// its method signatures, and SDK 35's android-all lacks it, so WallpaperManager could not load under
// Robolectric at all. This empty class lets the shadow load; nothing calls it.
package android.app.wallpaper;

/**
 * The package and name must match for the shadow's signatures to resolve.
 */
public final class WallpaperDescription {
}
