// Stand-in for the host (Robolectric 4.18.1 on SDK 35), not for the app: Robolectric's ShadowWallpaperManager
// names this Android 16 class in its members, and SDK 35 lacks it, so WallpaperManager could not load
// (NoClassDefFoundError). This empty class, on the test class path, lets it load; nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
