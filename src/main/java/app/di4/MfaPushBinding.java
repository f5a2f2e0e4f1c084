package app.di4;

import injection.ModuleMarker;
import injection.NullChecks;
import mfapush.MfaPushRepository;
import repository.RefreshableRepository;

public abstract class MfaPushBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and a wrong type throws
     * ClassCastException.
     */
    public static RefreshableRepository resolve(RepositoryModule module, MfaPushRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideMfaPushRepository(repository));
    }
}
