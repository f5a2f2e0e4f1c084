/*
 * Builds, once at class load, a g1_2 text theme from eight Q_2 styles. The styles share
 * ButtonShapes' font family and a j1.A_2(true) argument, and they differ in size, weight and a few
 * extra slots. Sizes are 24 for h1; 16 for default2, body1, body2 and title; 14 for caption and
 * button; and 12 for overline.
 */
package app.locals;

import A1.w_2;

import L0.I_2;

import h0.g1_2;

import j1.Q_2;

import o1.A_2;

import text.style.j_2;

public abstract class TextThemes {

    private static final g1_2 themes;

    static {
        Q_2 default2 = new Q_2(0L, w_2.f(16), A_2.s.d(), null, null,
                ButtonShapes.getShapes(), null, 0L, null, null, null,
                0L, null, null, null, 0,
                0, 0L, null, new j1.A_2(true), null,
                0, 0, null, 16252889, null);

        // body1 alone passes j_2.b.a() where the other styles pass 0, and it carries its own
        // trailing int, 16220121.
        Q_2 body1 = new Q_2(0L, w_2.f(16), A_2.s.d(), null, null,
                ButtonShapes.getShapes(), null, 0L, null, null, null,
                0L, null, null, null, j_2.b.a(),
                0, 0L, null, new j1.A_2(true), null,
                0, 0, null, 16220121, null);

        // body2 alone sets a colour, I_2.b.g(), in the first slot, and its trailing int is
        // 16252888.
        Q_2 body2 = new Q_2(I_2.b.g(), w_2.f(16), A_2.s.d(), null, null,
                ButtonShapes.getShapes(), null, 0L, null, null, null,
                0L, null, null, null, 0,
                0, 0L, null, new j1.A_2(true), null,
                0, 0, null, 16252888, null);

        // h1, title and button use weight A_2.s.a(); the other five styles use A_2.s.d().
        Q_2 h1 = new Q_2(0L, w_2.f(24), A_2.s.a(), null, null,
                ButtonShapes.getShapes(), null, 0L, null, null, null,
                0L, null, null, null, 0,
                0, 0L, null, new j1.A_2(true), null,
                0, 0, null, 16252889, null);

        Q_2 title = new Q_2(0L, w_2.f(16), A_2.s.a(), null, null,
                ButtonShapes.getShapes(), null, 0L, null, null, null,
                0L, null, null, null, 0,
                0, 0L, null, new j1.A_2(true), null,
                0, 0, null, 16252889, null);

        Q_2 caption = new Q_2(0L, w_2.f(14), A_2.s.d(), null, null,
                ButtonShapes.getShapes(), null, 0L, null, null, null,
                0L, null, null, null, 0,
                0, 0L, null, new j1.A_2(true), null,
                0, 0, null, 16252889, null);

        Q_2 button = new Q_2(0L, w_2.f(14), A_2.s.a(), null, null,
                ButtonShapes.getShapes(), null, 0L, null, null, null,
                0L, null, null, null, 0,
                0, 0L, null, new j1.A_2(true), null,
                0, 0, null, 16252889, null);

        Q_2 overline = new Q_2(0L, w_2.f(12), A_2.s.d(), null, null,
                ButtonShapes.getShapes(), null, 0L, null, null, null,
                0L, null, null, null, 0,
                0, 0L, null, new j1.A_2(true), null,
                0, 0, null, 16252889, null);

        // Arguments are positional, so each style fills the g1_2 slot it is placed in. Moving a
        // style changes the role it styles, and the slots given null receive no style from here.
        themes = new g1_2(
                null, h1, title, null, null, null,
                null,
                caption, button, default2, body1, body2, overline, null, 8313, null);
    }

    public static final g1_2 getThemes() {
        return themes;
    }
}
