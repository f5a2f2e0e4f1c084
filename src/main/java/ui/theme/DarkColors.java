package ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Dark palette as constant Compose colors on a single INSTANCE. Each field is a packed ARGB long
 * turned into a color once, when the class loads. Each getter returns its stored value with no
 * further work.
 */
public final class DarkColors {

    public static final DarkColors INSTANCE = new DarkColors();
    /**
     * ColorKt.Color(long) reads its argument as 0xAARRGGBB, so any value from 4278190080 upward
     * has a full alpha byte and draws opaque.
     */
    private static final long white = ColorKt.Color(4294967295L);
    private static final long background = ColorKt.Color(4294638329L);
    private static final long primary = ColorKt.Color(4294177522L);
    private static final long secondary = ColorKt.Color(4292729818L);
    private static final long tertiary = ColorKt.Color(4291743954L);
    private static final long error = ColorKt.Color(4289967027L);
    private static final long outline = ColorKt.Color(4285558379L);
    /**
     * info is the one dark value below 4278190080, so its alpha byte is under 0xFF and it draws
     * translucent over whatever lies beneath.
     */
    private static final long info = ColorKt.Color(2154851947L);
    private static final long success = ColorKt.Color(4281018406L);
    private static final long black = ColorKt.Color(4278190080L);
    private static final long warning = ColorKt.Color(4278218962L);
    private static final long border = ColorKt.Color(4278273157L);
    private static final long highlight = ColorKt.Color(4278593152L);
    private static final long surface = ColorKt.Color(4289075732L);
    private static final long accent = ColorKt.Color(4278486091L);
    /**
     * canvas and divider, like white and black, hold the same values as in LightColors, so they
     * look the same in both palettes.
     */
    private static final long canvas = ColorKt.Color(4294948701L);
    private static final long divider = ColorKt.Color(4294754307L);

    /**
     * The constructor is private and empty, and all colors are static, so any reference through
     * INSTANCE reads the same values.
     */
    private DarkColors() {
    }

    public final long getBlack() {
        return black;
    }

    public final long getWarning() {
        return warning;
    }

    public final long getBorder() {
        return border;
    }

    public final long getHighlight() {
        return highlight;
    }

    public final long getAccent() {
        return accent;
    }

    public final long getError() {
        return error;
    }

    public final long getOutline() {
        return outline;
    }

    public final long getInfo() {
        return info;
    }

    /**
     * success holds the same value as scrim in LightColors.
     */
    public final long getSuccess() {
        return success;
    }

    public final long getSurface() {
        return surface;
    }

    public final long getWhite() {
        return white;
    }

    public final long getBackground() {
        return background;
    }

    public final long getPrimary() {
        return primary;
    }

    public final long getSecondary() {
        return secondary;
    }

    public final long getTertiary() {
        return tertiary;
    }

    public final long getDivider() {
        return divider;
    }

    /**
     * DarkColors has no onPrimary, surfaceVariant or scrim getter, unlike LightColors.
     */
    public final long getCanvas() {
        return canvas;
    }
}
