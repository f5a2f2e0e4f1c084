/*
 * Declares read access to a layout node: its direction, attached and placed flags, parent, untyped
 * children list, coordinates and integer size.
 */
package layout;

import app.velocity.LayoutDirection;

import java.util.List;

public interface LayoutInfo {
    LayoutDirection getLayoutDirection();
    boolean isAttached();
    LayoutInfo getParent();
    List getChildren();
    boolean isPlaced();
    LayoutCoordinates getCoordinates();
    int getHeight();
    int getWidth();
}
