/*
 * Cursor over alternating key and value slots that returns each pair as a b_2 entry built from the
 * key and value alone.
 */
package app.collections2;

import java.util.Map;

import app.collections2.b_2;
import app.collections2.u_2;
import z0.a_2;

public final class EntryCursor extends u_2 {

    @SuppressWarnings("unchecked")
    @Override
    public Map.Entry<Object, Object> next() {
        a_2.a(i());
        // After the advance, f()-2 is the key slot and f()-1 the value slot.
        p(f() + 2);
        // Implicit cast of Object to <K,V>
        return new b_2(e()[f() - 2], e()[f() - 1]);
    }
}
