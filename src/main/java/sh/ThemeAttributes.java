package sh;

/**
 * The theme attributes a themed view reads: AppCompat's theme and Material's theme overlay.
 */
public final class ThemeAttributes {

    public static final int theme = androidx.appcompat.R.attr.theme;

    public static final int themeOverlay = com.google.android.material.R.attr.materialThemeOverlay;

    private ThemeAttributes() {
    }
}
