/*
 * Walks a semantics tree and reports every visible, enabled node that can scroll as a
 * ScrollCaptureCandidate through a callback. A node counts as scrollable only if it has a scrollBy
 * action and a positive scroll range. Each candidate is reported first, and then its own subtree
 * is searched recursively at one level deeper. Hidden, fake, disabled or zero-size nodes end the
 * search along their branch.
 */
package app.semantics;

import app.velocity.Navigator;
import app.velocity.Rect;

import semanticstree.AccessibilityAction;
import semanticstree.SemanticsActions;
import semanticstree.SemanticsConfigurationKt;
import semanticstree.SemanticsNode;
import semanticstree.SemanticsProperties;

import layout.LayoutCoordinates;
import layout.LayoutCoordinatesKt;

import nodes.ModifierNode;

import checks.Preconditions;

import vectors.MutableVector;

import java.util.List;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ScrollCaptureSearch {
    /**
     * Both the scrollBy action and the scroll-range property must be present, and the range action
     * must return more than 0. A range of 0 gives false even when scrollBy exists.
     */
    private static final boolean hasScrollRange(SemanticsNode semanticsNode) {
        Function2 scrollAction = getScrollAction(semanticsNode);
        AccessibilityAction scrollRange = (AccessibilityAction) SemanticsConfigurationKt.getOrNull(semanticsNode.getConfig(), SemanticsProperties.INSTANCE.getScrollRange());
        return scrollAction != null && scrollRange != null && ((Number) scrollRange.getAction().invoke()).floatValue() > 0.0f;
    }

    private static final List getChildren(SemanticsNode semanticsNode) {
        return semanticsNode.getChildrenList(false, false, false);
    }

    public static final Function2 getScrollAction(SemanticsNode semanticsNode) {
        return (Function2) SemanticsConfigurationKt.getOrNull(semanticsNode.getConfig(), SemanticsActions.INSTANCE.getScrollBy());
    }

    /**
     * Rejects fake nodes and nodes marked Hidden; the search then adds none of their children
     * either.
     */
    private static final boolean isSearchable(SemanticsNode semanticsNode) {
        return (semanticsNode.isFake() || semanticsNode.getConfig().contains(SemanticsProperties.INSTANCE.getHidden())) ? false : true;
    }

    // Depth-first walk: nodes that cannot scroll are skipped, but their children are still searched.
    static final void collectScrollCandidates(SemanticsNode semanticsNode, int depth, Function1 onCandidate) {
        // Used as a stack: children are appended at the end and removed from the end, so the last
        // child of a list is examined first.
        MutableVector queue = new MutableVector(new SemanticsNode[16], 0);
        List children = getChildren(semanticsNode);
        outer:
        while (true) {
            queue.addAll(queue.getSize(), children);
            while (queue.isNotEmpty()) {
                SemanticsNode child = (SemanticsNode) queue.removeAt(queue.getSize() - 1);
                // Disabled or non-searchable nodes fail this check, so they and their whole
                // subtree are dropped.
                if (isSearchable(child) && !child.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled())) {
                    ModifierNode coordinator = child.getCoordinator();
                    // A searchable node without a coordinator stops the whole search with an
                    // exception rather than being skipped.
                    if (coordinator == null) {
                        Preconditions.throwIllegalState("Expected semantics node to have a coordinator.");
                        throw new KotlinNothingValueException();
                    }
                    LayoutCoordinates coordinates = coordinator.getCoordinates();
                    Rect viewportBounds = Navigator.toRect(LayoutCoordinatesKt.boundsInWindow(coordinates));
                    // An empty window rectangle ends this branch; its children are never queued.
                    if (viewportBounds.isEmpty()) {
                        continue;
                    }
                    // Only a non-scrollable node's children are pushed here. They stay at the
                    // current depth, so a scrollable grandchild still gets depth + 1.
                    if (!hasScrollRange(child)) {
                        children = getChildren(child);
                        continue outer;
                    }
                    // Example: root → A (not scrollable) → B (scrollable) → C (scrollable),
                    // starting at depth 0. A is popped and B is queued. B is reported at depth 1,
                    // and the recursive call reports C at depth 2.
                    int childDepth = depth + 1;
                    onCandidate.invoke(new ScrollCaptureCandidate(child, childDepth, viewportBounds, coordinates));
                    collectScrollCandidates(child, childDepth, onCandidate);
                }
            }
            // Reached once the stack is empty; the outer loop only repeats through the continue
            // above.
            return;
        }
    }

    /**
     * Default-argument bridge: bit value 2 in mask replaces depth with 0, so mask 2 with depth 5
     * starts at 0. The marker argument is ignored.
     */
    static void collectScrollCandidates$default(SemanticsNode semanticsNode, int depth, Function1 onCandidate, int mask, Object marker) {
        collectScrollCandidates(semanticsNode, (mask & 2) != 0 ? 0 : depth, onCandidate);
    }
}
