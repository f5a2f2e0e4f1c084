/*
 * Light palette as constant Compose colors on a single INSTANCE. Unlike DarkColors, it assigns
 * every color in a static block. It also has three colors the dark palette lacks: onPrimary,
 * surfaceVariant and scrim. Each getter returns its stored value unchanged.
 */
package ui.theme;

import androidx.compose.ui.graphics.ColorKt;

public final class LightColors {

    /**
     * INSTANCE is created before the static block assigns the colors. This is harmless because the
     * private constructor reads none of them, and callers outside the class only get the values
     * after class initialization has finished.
     */
    public static final LightColors INSTANCE = new LightColors();
    private static final long white;
    private static final long background;
    private static final long primary;
    private static final long secondary;
    private static final long tertiary;
    private static final long error;
    private static final long onPrimary;
    private static final long outline;
    private static final long surfaceVariant;
    private static final long scrim;
    private static final long success;
    private static final long warning;
    private static final long black;
    private static final long accent;
    private static final long info;
    private static final long highlight;
    private static final long surface;
    private static final long canvas;
    private static final long border;
    private static final long divider;

    private LightColors() {
    }

    static {
        // Each value goes through ColorKt.Color(long), read as 0xAARRGGBB; values at or above
        // 4278190080 have a full alpha byte and are opaque.
        white = ColorKt.Color(4294967295L);
        background = ColorKt.Color(4293716970L);
        primary = ColorKt.Color(4291413957L);
        secondary = ColorKt.Color(4289768875L);
        // tertiary, error and onPrimary are below 4278190080, so their alpha bytes are under 0xFF
        // and they draw translucent. Every other light color is opaque.
        tertiary = ColorKt.Color(2583691263L);
        error = ColorKt.Color(2164260863L);
        onPrimary = ColorKt.Color(2159062443L);
        outline = ColorKt.Color(4284901227L);
        surfaceVariant = ColorKt.Color(4281349949L);
        // scrim holds the same value as success in DarkColors.
        scrim = ColorKt.Color(4281018406L);
        success = ColorKt.Color(4279900958L);
        warning = ColorKt.Color(4278716167L);
        black = ColorKt.Color(4278190080L);
        accent = ColorKt.Color(4285449466L);
        info = ColorKt.Color(4278221533L);
        highlight = ColorKt.Color(4279644764L);
        surface = ColorKt.Color(4292104268L);
        // canvas, divider, white and black match DarkColors exactly, so these four colors do not
        // change between palettes.
        canvas = ColorKt.Color(4294948701L);
        border = ColorKt.Color(4283157121L);
        divider = ColorKt.Color(4294754307L);
    }

    public final long getBlack() {
        return black;
    }

    public final long getSuccess() {
        return success;
    }

    public final long getWarning() {
        return warning;
    }

    public final long getAccent() {
        return accent;
    }

    public final long getInfo() {
        return info;
    }

    public final long getHighlight() {
        return highlight;
    }

    public final long getBorder() {
        return border;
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

    public final long getError() {
        return error;
    }

    /**
     * getOnPrimary, getSurfaceVariant and getScrim exist only in this palette; DarkColors has no
     * matching getters.
     */
    public final long getOnPrimary() {
        return onPrimary;
    }

    public final long getOutline() {
        return outline;
    }

    public final long getSurfaceVariant() {
        return surfaceVariant;
    }

    public final long getScrim() {
        return scrim;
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

    public final long getDivider() {
        return divider;
    }

    /**
     * Like every getter here, this returns the value fixed at class load; the palette cannot be
     * changed at run time.
     */
    public final long getCanvas() {
        return canvas;
    }
}
