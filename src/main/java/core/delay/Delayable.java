/*
 * Waiting and limiting contract whose default methods all ignore their arguments: the two wait
 * methods delegate to static helpers that return a boxed zero Velocity without suspending, and the
 * two limit methods return Size2's zero as a long.
 */
package core.delay;

import app.velocity.Velocity;
import geometry.Size2;
import kotlin.coroutines.Continuation;

public interface Delayable {

    /**
     * The default passes this instance to defaultWaitFor, which ignores it along with the
     * duration.
     */
    default Object waitFor(long duration, Continuation continuation) {
        return defaultWaitFor(this, duration, continuation);
    }

    /**
     * The default ignores start, end and mode alike.
     */
    default long rangeLimit(long start, long end, int mode) {
        return Size2.Companion.getZero();
    }

    default Object waitBetween(long start, long end, Continuation continuation) {
        return defaultWaitBetween(this, start, end, continuation);
    }

    default long limit(long value, int mode) {
        return Size2.Companion.getZero();
    }

    // Shared defaults: both report a zero velocity.
    static Object defaultWaitFor(Delayable delayable, long duration, Continuation continuation) {
        return Velocity.box(Velocity.Companion.getZero());
    }

    static Object defaultWaitBetween(Delayable delayable, long start, long end, Continuation continuation) {
        return Velocity.box(Velocity.Companion.getZero());
    }
}
