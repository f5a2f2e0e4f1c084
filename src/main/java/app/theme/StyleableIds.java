/*
 * Two int arrays of three values each, both sorted ascending, and two index constants, 0 and 1.
 */
package app.theme;

public abstract class StyleableIds {
    public static final int indexFirst = 0;
    public static final int indexSecond = 1;
    /**
     * final fixes only the array reference; the int constants above are inlined into callers at
     * compile time.
     */
    public static final int[] attrsFirst = new int[]{2130968783, 2130969135, 2130969136};
    public static final int[] attrsSecond = new int[]{2130968725, 2130968852, 2130969571};
}
