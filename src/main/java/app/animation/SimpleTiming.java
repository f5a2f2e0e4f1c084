/*
 * Adapts a j_2 source to the c_2 timing interface; a() reads the nanosecond value q() of
 * source.a() and rounds it up to milliseconds.
 */
package app.animation;

import tooling.animation.j_2;

import app.animation.c_2;

public final class SimpleTiming implements c_2 {
    private final j_2 source;
    private y1.b_2 state;

    public SimpleTiming(j_2 source) {
        this.source = source;
        this.state = new y1.b_2(getSource().a().i(), getSource().a().p());
    }

    @Override
    public long a() {
        // Read from the source on each call rather than cached.
        return DurationUnits.nanosToMillis(getSource().a().q());
    }

    public j_2 getSource() {
        return source;
    }
}
