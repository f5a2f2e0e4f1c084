/*
 * Adapts a tooling.animation.a_2 source to c_2. The constructor records a y1.b_2 state and the
 * source's current d() value, then builds a u0_2 animation with M.f_2.a from the source's origin
 * c() and the state's two values. a() returns that animation's d() nanoseconds rounded up to
 * milliseconds.
 */
package app.animation;

import M.i_2;
import M.u0_2;

import tooling.animation.a_2;

import app.animation.c_2;

public final class TransformAnimationTiming implements c_2 {
    private final a_2 source;
    private y1.b_2 state;
    private u0_2 animation;
    private Object startValue;

    public TransformAnimationTiming(a_2 source) {
        this.source = source;
        // Both slots take the same r() value, so createAnimation's from and to values are equal.
        this.state = new y1.b_2(getSource().b().r(), getSource().b().r());
        this.startValue = getSource().d().getValue();
        // Must come after state is assigned, since createAnimation reads getState().
        this.animation = createAnimation();
    }

    private u0_2 createAnimation() {
        final i_2 origin = getSource().c();
        final Object fromValue = getState().a();
        final Object toValue = getState().b();
        return M.f_2.a(origin, getSource().b().p(), fromValue,
                toValue, getSource().b().s());
    }

    @Override
    public long a() {
        // Reads the animation built in the constructor; it is not rebuilt here.
        return DurationUnits.nanosToMillis(animation.d());
    }

    public a_2 getSource() {
        return source;
    }

    public y1.b_2 getState() {
        return state;
    }
}
