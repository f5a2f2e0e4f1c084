/*
 * Three int constants that step up by 5: 2131099708, 2131099713, 2131099718.
 */
package app.theme;

public abstract class ThemeIds {
    public static final int firstTheme = 2131099708;
    public static final int secondTheme = 2131099713;
    public static final int thirdTheme = 2131099718;
}
