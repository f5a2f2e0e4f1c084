/*
 * Cursor over a flat array of alternating keys and values that returns each pair as a c_2 entry
 * carrying the i_2 map given to the constructor.
 */
package app.collections2;

import java.util.Map;

import app.collections2.c_2;
import app.collections2.i_2;
import app.collections2.u_2;
import z0.a_2;

public final class BackedEntryCursor extends u_2 {
    private final i_2 map;

    public BackedEntryCursor(i_2 map) {
        this.map = map;
    }

    @SuppressWarnings({"unchecked", "IncorrectGenericTypeErrorProne"})
    @Override
    public Map.Entry<Object, Object> next() {
        a_2.a(i());
        // Moves two slots per entry: starting at 0, it reads key e()[0] and value e()[1] and
        // leaves f() at 2.
        p(f() + 2);
        // Implicit cast of Object to <K,V>
        return new c_2(map, e()[f() - 2], e()[f() - 1]);
    }
}
