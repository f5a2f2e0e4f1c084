/*
 * Resource id constants for styleable attributes: three single-entry id arrays and three int
 * constants set to zero.
 */
package resources.ids;

public abstract class StyleableIds {
    public static final int[] customAttrs = {2130968939};
    public static final int defaultFlagB = 0;
    public static final int defaultFlagD = 0;
    public static final int defaultFlagF = 0;
    public static final int[] themeAttrs = {16842755};
    public static final int[] themeAttrsAlt = {16842755};
}
