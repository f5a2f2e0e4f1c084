/*
 * Lifecycle owner that also exposes a SavedStateRegistry.
 */
package app.ids;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface SavedStateOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
