/*
 * Cursor over alternating key and value slots that returns only values.
 */
package app.collections2;

import app.collections2.u_2;
import z0.a_2;

public final class ValueCursor extends u_2 {
    @Override
    public Object next() {
        a_2.a(i());
        p(f() + 2);
        // The value is at the odd slot f()-1 after the two-slot advance.
        return e()[f() - 1];
    }
}
