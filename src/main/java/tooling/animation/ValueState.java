/*
 * Read-only State wrapper over a mutable state that starts with the given value; getValue reads
 * that state back.
 */
package tooling.animation;

import runtime.MutableState;
import runtime.MutableStateFactory;
import runtime.State;

public final class ValueState implements State {
    private final MutableState state;

    public ValueState(Object value) {
        this.state = MutableStateFactory.mutableStateOf(value, null, 2, null);
    }

    @Override // runtime.State
    public Object getValue() {
        return this.state.getValue();
    }
}
