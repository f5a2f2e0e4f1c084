/*
 * Despite its name, builds one k_2 from four font resources, each paired with a weight from A_2.s,
 * once at class load. TextStyles and TextThemes use it as the font family in every style they
 * build.
 */
package app.locals;

import o1.A_2;
import o1.k_2;
import o1.l_2;
import o1.p_2;

public abstract class ButtonShapes {

    private static final k_2 shapes;

    static {
        A_2.a_2 weights = A_2.s;

        shapes = l_2.a(
                p_2.b(R.font.roboto_base, weights.d(), 0, 0, 12, null),
                p_2.b(R.font.roboto_medium, weights.a(), 0, 0, 12, null),
                p_2.b(R.font.roboto_thin, weights.e(), 0, 0, 12, null),
                p_2.b(R.font.roboto_extralight, weights.b(), 0, 0, 12, null)
        );
    }

    public static final k_2 getShapes() {
        return shapes;
    }
}
