/*
 * Adapts a w1.c_2 source to c_2 for a boolean-driven transition. The constructor picks a mode
 * string from the source's current boolean. a() reports the length of source.b() in milliseconds.
 * applyDuration passes the from and to booleans implied by the mode, plus a duration, to H on
 * source.a().
 */
package app.animation;

import M.v0_2;

import kotlin.Pair;
import kotlin.TuplesKt;

import app.animation.c_2;

public final class ToggleTiming implements c_2 {
    private final w1.c_2 source;
    private String mode;

    public ToggleTiming(w1.c_2 source) {
        this.source = source;
        // True maps to y1.a_2.b.b() and false to y1.a_2.b.a().
        this.mode = ((Boolean) getSource().a().i()).booleanValue() ? y1.a_2.b.b() : y1.a_2.b.a();
    }

    private Pair<Boolean, Boolean> toggleStates(String mode) {
        // A mode equal to y1.a_2.b.a() yields (false, true), and any other mode yields (true,
        // false); a source that starts false therefore gives (false, true).
        boolean isExpand = y1.a_2.f(mode, y1.a_2.b.a());
        return isExpand
                ? TuplesKt.to(Boolean.FALSE, Boolean.TRUE)
                : TuplesKt.to(Boolean.TRUE, Boolean.FALSE);
    }

    @Override
    public long a() {
        v0_2 transition = getSource().b();
        // Returns 0 when source.b() gives no transition, instead of throwing.
        if (transition != null) {
            return DurationUnits.nanosToMillis(transition.q());
        }
        return 0L;
    }

    public w1.c_2 getSource() {
        return source;
    }

    public String getMode() {
        return mode;
    }

    public void applyDuration(long durationMillis) {
        v0_2 transition = getSource().a();
        // Mode is set only in the constructor, so repeated calls pass the same pair.
        Pair<Boolean, Boolean> pair = toggleStates(mode);
        (transition).H(pair.a(), pair.b(), durationMillis);
    }
}
