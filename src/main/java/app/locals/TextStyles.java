/*
 * Singleton, exposed through the field body, holding three C_2 text styles built at class load.
 * All three use the font family from ButtonShapes.
 */
package app.locals;

import j1.C_2;

import o1.A_2;

public final class TextStyles {

    public static final TextStyles body = new TextStyles();
    private static final C_2 title;
    private static final C_2 caption;
    private static final C_2 subtitle;

    static {
        // Only title sets a colour, Palette's gray; caption and subtitle pass 0L in that slot.
        title = new C_2(Palette.INSTANCE.getGray(), 0L, A_2.s.a(), null, null, ButtonShapes.getShapes(), null,
                0L, null, null, null, 0L, null, null, null, null, 65498, null);

        caption = new C_2(0L, 0L, A_2.s.a(), null, null, ButtonShapes.getShapes(), null,
                0L, null, null, null, 0L, null, null, null, null, 65499, null);

        // Unlike title and caption, subtitle passes null in the slot where they pass the A_2.s
        // weight.
        subtitle = new C_2(0L, 0L, null, null, null, ButtonShapes.getShapes(), null,
                0L, null, null, null, 0L, null, null, null, null, 65503, null);
    }

    private TextStyles() {
    }

    public final C_2 getTitle() {
        return title;
    }

    public final C_2 getCaption() {
        return caption;
    }

    public final C_2 getSubtitle() {
        return subtitle;
    }
}
