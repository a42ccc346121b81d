package android.app.wallpaper;

/**
 * Test host only. Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 (API 36) class
 * in its members, and the API 35 framework jar the tests run on does not have it, so any use of
 * WallpaperManager failed with NoClassDefFoundError. Gradle builds get it from the SDK stubs jar;
 * this empty class stands in for it on the test class path. Nothing calls it.
 */
public final class WallpaperDescription {
}
