/*
 * Immutable record of a scrollable semantics node found by ScrollCaptureSearch. It keeps the node
 * with its nesting depth, its bounds in window space and its layout coordinates, and toString
 * lists all four values.
 */
package app.semantics;

import app.velocity.Rect;

import semanticstree.SemanticsNode;

import layout.LayoutCoordinates;

final class ScrollCaptureCandidate {
    private final LayoutCoordinates coordinates;
    /**
     * Counts scrollable ancestors plus one. The search sets it to the enclosing candidate's depth
     * + 1, so a top-level scrollable node found from a start depth of 0 gets 1.
     */
    private final int depth;
    private final SemanticsNode node;
    /**
     * Never empty when built by the search, because nodes whose window bounds are empty are
     * dropped before a candidate is made.
     */
    private final Rect viewportBoundsInWindow;

    public ScrollCaptureCandidate(SemanticsNode semanticsNode, int depth, Rect rect, LayoutCoordinates layoutCoordinates) {
        this.node = semanticsNode;
        this.depth = depth;
        this.viewportBoundsInWindow = rect;
        this.coordinates = layoutCoordinates;
    }

    public final LayoutCoordinates getCoordinates() {
        return this.coordinates;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final SemanticsNode getNode() {
        return this.node;
    }

    public final Rect getViewportBoundsInWindow() {
        return this.viewportBoundsInWindow;
    }

    @Override
    public String toString() {
        return "ScrollCaptureCandidate(node=" + this.node + ", depth=" + this.depth + ", viewportBoundsInWindow=" + this.viewportBoundsInWindow + ", coordinates=" + this.coordinates + ")";
    }
}
