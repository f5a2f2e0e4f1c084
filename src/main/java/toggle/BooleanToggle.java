/*
 * Implements UserSessionMonitor with one boolean held in a MutableStateFlow that starts false.
 * setActive writes the flow and isActive reads its current value. Collectors of getState therefore
 * observe the latest flag.
 */
package toggle;

import session.UserSessionMonitor;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class BooleanToggle implements UserSessionMonitor {
    private final MutableStateFlow state;

    public BooleanToggle() {
        this.state = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    @Override
    public void setActive(boolean z) {
        getState().setValue(Boolean.valueOf(z));
    }

    @Override
    public boolean isActive() {
        // The flow only ever holds a Boolean, so the cast and unboxing cannot fail.
        return ((Boolean) getState().getValue()).booleanValue();
    }

    public MutableStateFlow getState() {
        return this.state;
    }
}
