/*
 * Fixed layout sizes on a single INSTANCE. Each size is computed once through DensityUnits.of at
 * class load.
 */
package ui.dimens;

import units.DensityUnits;

public final class Dimens {

    public static final Dimens INSTANCE = new Dimens();
    private static final float topBarHeight = DensityUnits.of(80);
    private static final float fabSize = DensityUnits.of(56);

    private Dimens() {
    }

    public final float getTopBarHeight() {
        return topBarHeight;
    }

    public final float getFabSize() {
        return fabSize;
    }
}
