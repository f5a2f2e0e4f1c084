/*
 * Pair of final int limits whose subclasses decide how to hand themselves to a BoundsApplier.
 */
package app.geometry;

import bounds.BoundsApplier;

public abstract class Bounds {
    public final int min;
    public final int max;

    public Bounds(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public abstract void apply(BoundsApplier applier);
}
