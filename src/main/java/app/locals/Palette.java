/*
 * Singleton holding the app's colour constants as packed long values built once at class load,
 * plus two int ARGB values made with Color.argb. The getters return the stored values unchanged,
 * and toArgb turns a packed long into the int form Android views take.
 */
package app.locals;

import android.graphics.Color;

import L0.I_2;
import L0.K_2;

public final class Palette {

    /**
     * Only instance; the private constructor stops any other from being made.
     */
    public static final Palette INSTANCE = new Palette();

    private static final long ivory = K_2.d(4294967295L);
    private static final long lime = K_2.d(4294165775L);
    /**
     * Built from the same argument as ivory, so getWhite and getIvory return equal values.
     */
    private static final long white = K_2.d(4294967295L);
    private static final long silver = K_2.d(4286417847L);
    private static final long gray = K_2.d(4279845852L);
    private static final long slate = K_2.d(4294441468L);
    private static final long red = K_2.d(4294309626L);
    private static final long orange = K_2.d(4284902528L);
    private static final long amber = K_2.d(4292487722L);
    private static final long cream = K_2.d(4293981434L);
    private static final long brown = K_2.d(4278628001L);
    private static final long green = K_2.d(4278322515L);
    private static final long purple = K_2.d(4279857120L);
    private static final long indigo = K_2.d(4284049021L);
    private static final long blue = K_2.d(4279643482L);
    private static final long navy = K_2.d(4278802107L);
    private static final long mauve = K_2.d(4292929513L);
    private static final long yellow = K_2.d(4290295551L);
    private static final long violet = K_2.d(4287270297L);
    private static final long pink = K_2.d(4292995056L);
    private static final long teal = K_2.d(4279378506L);
    private static final long dark = K_2.d(4280097568L);
    /**
     * Taken from I_2.b.e() rather than built by K_2.d like the values around it.
     */
    private static final long unspecified = I_2.b.e();
    private static final long magenta = K_2.d(4291811557L);
    /**
     * Alpha 230 of 255, about 90 percent opaque, over full red, green and blue. It is stored as an
     * int, so getScrim returns an int where the other getters return a long.
     */
    private static final int scrim = Color.argb(230, 255, 255, 255);
    private static final long cyan = K_2.d(4279076166L);
    private static final int shadow = Color.argb(128, 27, 27, 27);
    /**
     * Same argument as cream, so getRose and getCream return equal values.
     */
    private static final long rose = K_2.d(4293981434L);
    private static final long lightGray = K_2.d(4293323762L);

    private Palette() {
    }

    /**
     * Splits the packed colour with four I_2 accessors and passes the results in the alpha, red,
     * green, blue order Color.argb expects. Swapping an accessor here would swap channels in every
     * result.
     */
    public final int toArgb(long color) {
        return Color.argb(I_2.o(color), I_2.s(color), I_2.r(color), I_2.p(color));
    }

    public final long getDark() {
        return dark;
    }

    public final long getGray() {
        return gray;
    }

    public final long getGreen() {
        return green;
    }

    public final long getBlue() {
        return blue;
    }

    public final long getSilver() {
        return silver;
    }

    public final long getNavy() {
        return navy;
    }

    public final long getCream() {
        return cream;
    }

    public final long getOrange() {
        return orange;
    }

    public final long getRed() {
        return red;
    }

    /**
     * Returns lime; the getter's name differs from the field's.
     */
    public final long getGreenLime() {
        return lime;
    }

    public final long getYellow() {
        return yellow;
    }

    public final long getPurple() {
        return purple;
    }

    public final long getWhite() {
        return white;
    }

    public final int getScrim() {
        return scrim;
    }

    public final long getSlate() {
        return slate;
    }

    public final long getIvory() {
        return ivory;
    }

    public final long getUnspecified() {
        return unspecified;
    }

    public final long getIndigo() {
        return indigo;
    }

    public final long getPink() {
        return pink;
    }

    public final long getTeal() {
        return teal;
    }

    public final long getMauve() {
        return mauve;
    }

    public final long getBrown() {
        return brown;
    }

    public final long getRose() {
        return rose;
    }

    public final long getAmber() {
        return amber;
    }

    public final long getMagenta() {
        return magenta;
    }

    public final long getCyan() {
        return cyan;
    }

    public final long getViolet() {
        return violet;
    }

    public final long getLightGray() {
        return lightGray;
    }
}
