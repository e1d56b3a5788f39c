package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class, which SDK 35 lacks; without it
 * WallpaperManager can't load under Robolectric on SDK 35. It is never used.
 */
public final class WallpaperDescription {
}
