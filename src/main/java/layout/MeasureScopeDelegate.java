/*
 * Presents a DensityScope plus a chosen LayoutDirection as a MeasureScope. Every unit conversion,
 * the density and the font scale are forwarded to the wrapped scope, while getLayoutDirection
 * returns the stored direction. layout tests that both dimensions fit in 24 bits and stores them,
 * the alignment lines and the placement block in a MeasureResultImpl.
 */
package layout;

import app.util.Preconditions;

import app.velocity.LayoutDirection;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class MeasureScopeDelegate implements MeasureScope, DensityScope {
    private final LayoutDirection layoutDirection;
    /**
     * Source of every density and unit conversion below; only the layout direction comes from
     * elsewhere.
     */
    private final DensityScope scope;

    public MeasureScopeDelegate(DensityScope density, LayoutDirection direction) {
        this.layoutDirection = direction;
        this.scope = density;
    }

    @Override
    public long toDpSize(long size) {
        // This and each later conversion forward unchanged to scope, so results match the wrapped
        // density exactly.
        return this.scope.toDpSize(size);
    }

    @Override
    public float toDp(int px) {
        return this.scope.toDp(px);
    }

    @Override
    public float toSp(long size) {
        return this.scope.toSp(size);
    }

    @Override
    public long toSpSize(float dp) {
        return this.scope.toSpSize(dp);
    }

    @Override
    public long toDpOffset(long offset) {
        return this.scope.toDpOffset(offset);
    }

    @Override
    public float toPxFromSize(long offset) {
        return this.scope.toPxFromSize(offset);
    }

    @Override
    public float toPx(float dp) {
        return this.scope.toPx(dp);
    }

    @Override
    public long toPxSizeFromFloat(float dpSize) {
        return this.scope.toPxSizeFromFloat(dpSize);
    }

    @Override
    public float getDensity() {
        return this.scope.getDensity();
    }

    @Override
    public LayoutDirection getLayoutDirection() {
        return this.layoutDirection;
    }

    @Override
    public float getFontScale() {
        return this.scope.getFontScale();
    }

    @Override
    public boolean isLinear() {
        return this.scope.isLinear();
    }

    @Override
    public float toSpFromDp(float v) {
        return scope.toSpFromDp(v);
    }

    /**
     * Runs width and height through RangesKt.e with 0 before testing their range, then returns a
     * MeasureResultImpl holding the tested values.
     */
    @Override
    public MeasureResult layout(int width, int height, Map alignmentLines, Function1 placementBlock, Function1 rulers) {
        int width_ = RangesKt.e(width, 0);
        int height_ = RangesKt.e(height, 0);
        // Each dimension has to fit into 24 bits.
        if ((height_ & -16777216) != 0 || (width_ & -16777216) != 0) {
            // The mask -16777216 keeps only the bits above the low 24, so 16777215 passes.
            // 16777216, or any negative value reaching this test, fails, and the message goes to
            // Preconditions.check.
            Preconditions.check("Size(" + width_ + " x " + height_ + ") is out of range. Each dimension must be between 0 and " + 16777215 + '.');
        }

        return new MeasureResultImpl(width_, height_, alignmentLines, placementBlock);
    }

    @Override
    public int roundToPx(float v) {
        return scope.roundToPx(v);
    }

    /**
     * Record of one layout call with final fields. getPlacement hands back the placement block, so
     * the caller decides when to run it.
     */
    public static final class MeasureResultImpl implements MeasureResult {
        final int width;
        final int height;
        final Map alignmentLines;
        final Function1 placementBlock;

        MeasureResultImpl(int width, int height, Map alignmentLines, Function1 placementBlock) {
            this.width = width;
            this.height = height;
            this.alignmentLines = alignmentLines;
            this.placementBlock = placementBlock;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public Map getAlignmentLines() {
            return this.alignmentLines;
        }

        @Override
        public void placeChildren() {}

        @Override
        public Function1 getPlacement() {
            return placementBlock;
        }
    }
}
