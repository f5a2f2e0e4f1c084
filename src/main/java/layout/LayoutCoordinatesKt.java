/*
 * Derives boxes and positions from LayoutCoordinates. rootCoordinates climbs getParent to the
 * topmost node, then follows G2 when that node is a c0_2. getLocalBoundingBox asks that root for
 * the node's clipped box, and boundingBoxInRoot clamps the box to the root's size and maps it to
 * window space. getBoundsInRoot asks only the immediate parent.
 */
package layout;

import app.geometry.Offset;
import app.geometry.Rect2;
import app.geometry.Size2;

import app.velocity.IntSizeKt;

import c1.c0_2;

public abstract class LayoutCoordinatesKt {
   /**
    * With a parent, asks it for this node's box with clipping on. Without one, it uses the node's
    * own size from the origin, so size 100 by 40 gives (0, 0, 100, 40).
    */
   public static final Rect2 getBoundsInRoot(LayoutCoordinates coordinates) {
     Rect2 result;
      LayoutCoordinates parent = coordinates.getParent();
     Rect2 bounds;
      if (parent != null) {
         bounds = parent.localBoundingBoxOf(coordinates, true);
      } else {
         bounds = null;
      }

      if (bounds != null) {
         result = bounds;
      } else {
         result = new Rect2(0.0F, 0.0F, (float) IntSizeKt.width(coordinates.getSize()), (float) IntSizeKt.height(coordinates.getSize()));
      }

      return result;
   }

   public static final Rect2 getLocalBoundingBox(LayoutCoordinates coordinates) {
     return rootCoordinates(coordinates).localBoundingBoxOf(coordinates, true);
   }

   /**
    * Clamps each edge into the root's area and returns the zero rect if no width or height is
    * left. Otherwise it maps the four corners through root.localToWindow and takes their min and
    * max.
    */
   public static final Rect2 boundingBoxInRoot(LayoutCoordinates coordinates) {
     LayoutCoordinates root = rootCoordinates(coordinates);
     float rootWidth = (float)IntSizeKt.width(root.getSize());
     float rootHeight = (float)IntSizeKt.height(root.getSize());
      Rect2 bounds = getLocalBoundingBox(coordinates);

      float bLeft = bounds.getLeft();
      float bTop = bounds.getTop();
      float bRight = bounds.getRight();
      float bBottom = bounds.getBottom();
      // Example: in a 100 by 50 root, the box (-10, 20, 30, 80) clamps to (0, 20, 30, 50).
      if (bLeft < 0.0F) {
         bLeft = 0.0F;
     }

      if (bLeft > rootWidth) {
         bLeft = rootWidth;
     }

      if (bTop < 0.0f) {
         bTop = 0.0F;
     }

      if (bTop > rootHeight) {
         bTop = rootHeight;
     }

      if (bRight < 0.0F) {
         bRight = 0.0F;
     }

      if (bRight > rootWidth) {
         bRight = rootWidth;
     }

      if (bBottom < 0.0F) {
         bBottom = 0.0F;
     }

      if (bBottom > rootHeight) {
         bBottom = rootHeight;
      }

      // A box wholly outside the root collapses here: (120, 0, 150, 10) in a 100-wide root clamps
      // both sides to 100.
      if (bLeft == bRight || bTop == bBottom) {
         return Rect2.Companion.zero();
      }

      long topLeft = root.localToWindow(Offset.pack(bLeft, bTop));
      long topRight = root.localToWindow(Offset.pack(bRight, bTop));
      long bottomRight = root.localToWindow(Offset.pack(bRight, bBottom));
      long bottomLeft = root.localToWindow(Offset.pack(bLeft, bBottom));
      // Taking all four mapped corners keeps the result an enclosing box even if localToWindow
      // rotates or mirrors.
      float minX = Math.min(Size2.unpackX(topLeft), Math.min(Size2.unpackX(topRight), Math.min(Size2.unpackX(bottomLeft), Size2.unpackX(bottomRight))));
      float maxX = Math.max(Size2.unpackX(topLeft), Math.max(Size2.unpackX(topRight), Math.max(Size2.unpackX(bottomLeft), Size2.unpackX(bottomRight))));
      float minY = Math.min(Size2.unpackY(topLeft), Math.min(Size2.unpackY(topRight), Math.min(Size2.unpackY(bottomLeft), Size2.unpackY(bottomRight))));
      float maxY = Math.max(Size2.unpackY(topLeft), Math.max(Size2.unpackY(topRight), Math.max(Size2.unpackY(bottomLeft), Size2.unpackY(bottomRight))));
      return new Rect2(minX, minY, maxX, maxY);
   }

    public static final LayoutCoordinates rootCoordinates(LayoutCoordinates target) {
        LayoutCoordinates parent, nextParent;
        parent = target;
        nextParent = parent.getParent();
        while (nextParent != null) {
            parent = nextParent;
            nextParent = parent.getParent();
        }
        // Only a c0_2 root continues through G2, and the loop returns the last node whose G2 is
        // null.
        c0_2 current = parent instanceof c0_2 ? (c0_2) parent : null;
        if (current == null) {
            return parent;
        } else {
            c0_2 child = current.G2();
            while (child != null) {
                current = child;
                child = current.G2();
            }
            return current;
        }
    }

    public static final long positionInRoot(LayoutCoordinates coordinates) {
      return coordinates.localToRoot(Size2.Companion.zero());
   }

   /**
    * Converts the zero offset with localToWindow, so the result is the packed window position of
    * the local origin.
    */
   public static final long sizeInRoot(LayoutCoordinates coordinates) {
      return coordinates.localToWindow(Size2.Companion.zero());
   }
}
