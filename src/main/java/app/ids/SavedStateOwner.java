package app.ids;

import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle owner that also hands out its HomeState registry.
 */
public interface SavedStateOwner extends LifecycleOwner {
    HomeState getSavedStateRegistry();
}
