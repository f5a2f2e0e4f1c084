/*
 * Holds one K0_2 built once from three Z.h_2.c values: two made from h_2.i(4) and one made from
 * h_2.i(0).
 */
package app.locals;

import A1.h_2;

import h0.K0_2;

public abstract class Spacing {

    private static final K0_2 dimens;

    static {
        dimens = new K0_2(
                Z.h_2.c(h_2.i(4)),
                Z.h_2.c(h_2.i(4)),
                Z.h_2.c(h_2.i(0))
        );
    }

    public static final K0_2 getDimens() {
        return dimens;
    }
}
