/*
 * Base widget that holds its own position, margins and size, resolves start and end margins into
 * left and right for the layout direction, and measures children. Measuring goes through a
 * Measurer taken from a LayoutRoot parent. Both measuring paths reuse one MeasureResult: they fill
 * in behaviours and sizes, call the measurer, then copy the results back into the child. Children
 * come from the inherited children array up to childCount.
 */
package app.layout;

import measure.LayoutMeasure.MeasureResult;
import measure.LayoutMeasure.Measurer;

/**
 * Base positioned widget for the layout system.
 */
public abstract class LayoutWidget extends PaymentRequirement {
    private int y = 0;
    private int x = 0;
    private int left = 0;
    private int top = 0;
    private int leftMargin = 0;
    private int rightMargin = 0;
    /**
     * Direction-resolved margins, written by applyLayoutDirection, setLeft and setLeftMargin.
     */
    private int resolvedLeft = 0;
    private int resolvedRight = 0;

    private boolean needsLayout = false;
    private int width = 0;
    private int height = 0;

    /**
     * Shared scratch buffer for every measure call, so each result must be copied out before the
     * next call overwrites it.
     */
    protected MeasureResult measure = new MeasureResult();
    Measurer measurer = null;

    public void applyLayoutDirection(boolean rtl) {
        // Only strictly positive margins count; when both are zero or negative, the resolved
        // values keep whatever was last written.
        boolean hasStart = this.leftMargin > 0;
        boolean hasEnd = this.rightMargin > 0;
        if (!hasStart && !hasEnd) {
            return;
        }
        // In right-to-left layouts the sides swap: leftMargin 8 and rightMargin 0 give
        // resolvedLeft 0 and resolvedRight 8.
        if (rtl) {
            this.resolvedLeft = this.rightMargin;
            this.resolvedRight = this.leftMargin;
        } else {
            this.resolvedLeft = this.leftMargin;
            this.resolvedRight = this.rightMargin;
        }
    }

    public void layoutChildren() {
        for (int i = 0; i < childCount; i++) {
            Widget child = children[i];
            if (child != null) {
                child.markDirty(true);
            }
        }
    }

    public int getLayoutHeight() {
        return this.height;
    }

    public int getLayoutWidth() {
        return this.width;
    }

    public int getX() {
        return this.x;
    }

    public int getResolvedLeft() {
        return this.resolvedLeft;
    }

    public int getResolvedRight() {
        return this.resolvedRight;
    }

    public int getY() {
        return this.y;
    }

    public abstract void onLayout(int l, int t, int r, int b);
    /**
     * Measure a widget using the engine.
     */
    protected void measureWidget(
            Widget child,
            Widget.DimensionBehavior horizontalBehavior,
            int horizontalSize,
            Widget.DimensionBehavior verticalBehavior,
            int verticalSize
    ) {
        // Requires either a measurer already set or a parent that is a LayoutRoot supplying one,
        // since the measure call below uses it unconditionally.
        if (this.measurer == null && this.getParent() != null) {
            this.measurer = ((LayoutRoot) this.getParent()).getMeasurer();
        }
        MeasureResult measure = this.measure;
        measure.horizontalBehavior = horizontalBehavior;
        measure.verticalBehavior = verticalBehavior;
        measure.horizontalDimension = horizontalSize;
        measure.verticalDimension = verticalSize;
        this.measurer.measure(child, measure);

        // Copies width, height, baseline and the has-baseline flag; applyChildConstraints copies
        // all of these except the baseline value.
        child.setMeasuredWidth(measure.measuredWidth);
        child.setMeasuredHeight(measure.measuredHeight);
        child.setBaseline(measure.measuredBaseline);
        child.setHasBaseline(measure.measuredHasBaseline);
    }

    protected boolean applyChildConstraints() {
        // Reads the measurer from the parent on every call rather than using the cached field, and
        // returns false when there is no parent or it has no measurer.
        Measurer measurer = this.parent != null ? ((LayoutRoot) this.parent).getMeasurer() : null;
        if (measurer == null) {
            return false;
        }
        for (int i = 0; i < this.childCount; i++) {
            Widget child = this.children[i];
            if (child == null || (child instanceof Guideline)) {
                continue;
            }
            Widget.DimensionBehavior behavior = child.getDimensionBehaviour(0);
            Widget.DimensionBehavior behavior2 = child.getDimensionBehaviour(1);
            // A side counts as fixed unless it is MATCH_CONSTRAINT with a default other than 1. A
            // child with neither side fixed, or a Guideline, is not measured.
            boolean widthFixed = behavior != Widget.DimensionBehavior.MATCH_CONSTRAINT || child.matchConstraintDefaultWidth == 1;
            boolean heightFixed = behavior2 != Widget.DimensionBehavior.MATCH_CONSTRAINT || child.matchConstraintDefaultHeight == 1;
            if (!widthFixed && !heightFixed) {
                continue;
            }
            // Remaining MATCH_CONSTRAINT sides are measured as WRAP_CONTENT. For example,
            // horizontal MATCH_CONSTRAINT with default width 1 becomes WRAP_CONTENT, while a
            // vertical behaviour other than MATCH_CONSTRAINT passes through unchanged.
            if (behavior == Widget.DimensionBehavior.MATCH_CONSTRAINT) {
                behavior = Widget.DimensionBehavior.WRAP_CONTENT;
            }
            if (behavior2 == Widget.DimensionBehavior.MATCH_CONSTRAINT) {
                behavior2 = Widget.DimensionBehavior.WRAP_CONTENT;
            }
            MeasureResult measure = this.measure;
            measure.horizontalBehavior = behavior;
            measure.verticalBehavior = behavior2;
            measure.horizontalDimension = child.getWidth();
            measure.verticalDimension = child.getHeight();
            measurer.measure(child, measure);
            child.setMeasuredWidth(measure.measuredWidth);
            child.setMeasuredHeight(measure.measuredHeight);
            child.setHasBaseline(measure.measuredHasBaseline);
        }
        // True only means a measurer was found, even if every child was skipped.
        return true;
    }

    public boolean isNeedsLayout() {
        return needsLayout;
    }

    protected void setNeedsLayout(boolean needsLayout) {
        this.needsLayout = needsLayout;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Sets the position and margin fields to one value but leaves the resolved margins and the
     * size untouched.
     */
    public void setAllPositions(int v) {
        this.left = v;
        this.y = v;
        this.top = v;
        this.x = v;
        this.leftMargin = v;
        this.rightMargin = v;
    }

    @Override
    public void onParentResolved(LayoutRoot parent) {
        // Attaching to a parent flags every child dirty.
        layoutChildren();
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setRightMargin(int i) {
        this.rightMargin = i;
    }

    /**
     * Also writes resolvedLeft, so a direct left position replaces the direction-resolved margin.
     */
    public void setLeft(int i) {
        this.left = i;
        this.resolvedLeft = i;
    }

    public void setTop(int i) {
        this.top = i;
    }

    /**
     * Writes the same value to both resolved sides; only a later applyLayoutDirection with a
     * positive margin recomputes them.
     */
    public void setLeftMargin(int i) {
        this.leftMargin = i;
        this.resolvedLeft = i;
        this.resolvedRight = i;
    }

    public void setY(int y) {
        this.y = y;
    }
}
