/*
 * Three int constants plus the platform fade-in and fade-out animation resources.
 */
package app.ui.resources2;

public abstract class AttrIds {
    public static final int attrFirst = 2130772019;

    public static final int attrSecond = 2130772021;

    public static final int attrThird = 2130772022;

    /**
     * android.R.anim values come from the Android framework, not from this app's resources.
     */
    public static final int enterAnimation = android.R.anim.fade_in;

    public static final int exitAnimation = android.R.anim.fade_out;
}
