package toggle;

import session.UserSessionMonitor;
import flows.MutableStateStream;
import flows.StateStreams;

/**
 * The flag lives in a state stream that starts at false, so observers see every change.
 */
public final class BooleanToggle implements UserSessionMonitor {
    private final MutableStateStream state;

    public BooleanToggle() {
        this.state = StateStreams.create(Boolean.FALSE);
    }

    @Override
    public void setActive(boolean z) {
        // Stores a boxed value, so isActive's cast to Boolean always holds.
        getState().setValue(Boolean.valueOf(z));
    }

    @Override
    public boolean isActive() {
        // getValue is never null here, because the stream starts at FALSE and setActive writes
        // only booleans.
        return ((Boolean) getState().getValue()).booleanValue();
    }

    public MutableStateStream getState() {
        return this.state;
    }
}
