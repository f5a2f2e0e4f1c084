package startup;

import kotlinx.coroutines.flow.Flow;

/**
 * Emits what the start screen routes on once startup has finished.
 */
public interface StartupViewModel {
    Flow<Object> getEvents();
}
