/*
 * Adapts a Function3 measuring block into a modifier node. Each measurement runs the current
 * block, and setMeasureBlock replaces it for later calls.
 */
package layout;

import androidx.compose.ui.Modifier;

import app.velocity.ConstraintsKt;

import c1.B_2;

import kotlin.jvm.functions.Function3;

public final class LayoutModifierImpl extends Modifier.Node implements B_2 {
    private Function3 measureBlock;
    public LayoutModifierImpl(Function3 measureBlock) {
        this.measureBlock = measureBlock;
    }
    @Override
    public MeasureResult a(MeasureScope scope, Constraints measurable, long constraints) {
        return (MeasureResult) measureBlock.invoke(scope, measurable, ConstraintsKt.toConstraints(constraints));
    }
    public final void setMeasureBlock(Function3 measureBlock) {
        this.measureBlock = measureBlock;
    }
    @Override
    public String toString() {
        return "LayoutModifierImpl(measureBlock=" + measureBlock + ")";
    }
}
