/*
 * Models a node in a tree of layout coordinates: parent and child links, a packed size, an
 * attached flag, and conversions of packed long offsets between local, root and window spaces or
 * into float matrices. The static helper fills in the default clipBounds for localBoundingBoxOf.
 */
package layout;

import app.geometry.Rect2;

public interface LayoutCoordinates {
    // Bit 1 of the mask selects clipBounds = true.
    static Rect2 localBoundingBoxOfDefault(LayoutCoordinates coordinates, LayoutCoordinates sourceCoordinates,
            boolean clipBounds, int mask, Object marker) {
        // A non-null marker means a super call with default arguments, which this helper cannot
        // serve, so it throws.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: localBoundingBoxOf");
        }
        // Example: mask 2 with clipBounds false passes true, while mask 0 passes clipBounds
        // unchanged.
        return coordinates.localBoundingBoxOf(sourceCoordinates, (mask & 2) != 0 ? true : clipBounds);
    }

    LayoutCoordinates getParent();

    LayoutCoordinates getChild();

    long getSize();

    boolean isAttached();

    long windowToLocal(long relativeToWindow);

    long rootToLocal(long relativeToRoot);

    long localToRoot(long relativeToLocal);

    long localPositionOf(
            LayoutCoordinates relativeTo,
            long relativeToLocal,
            boolean clipBounds
    );

    void transformFrom(LayoutCoordinates sourceCoordinates, float[] matrix);

    void transformMatrix(float[] matrix);

    Rect2 localBoundingBoxOf(LayoutCoordinates sourceCoordinates, boolean clipBounds);
    long positionIn(LayoutCoordinates other, long relativeToLocal);
    long localToWindow(long relativeToLocal);
}
