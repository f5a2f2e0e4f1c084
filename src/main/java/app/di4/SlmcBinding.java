package app.di4;

import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;
import slmc.SlmcRepository;

public abstract class SlmcBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and a wrong type throws
     * ClassCastException.
     */
    public static RefreshableRepository resolve(RepositoryModule module, SlmcRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideSlmcRepository(repository));
    }
}
