/*
 * e_2 iterator over a t_2 root node that returns keys through eight KeyCursor instances.
 */
package app.collections2;

import app.collections2.e_2;
import app.collections2.t_2;
import app.collections2.u_2;

public final class KeyIterator extends e_2 {
    public KeyIterator(t_2 rootNode) {
        super(rootNode, createCursors());
    }

    private static u_2[] createCursors() {
        // Fills all eight slots with separate cursors, so no slot passed to e_2 is null.
        final u_2[] array = new u_2[8];
        for (int i = 0; i < 8; i++) {
            array[i] = new KeyCursor();
        }
        return array;
    }
}
