package app.di4;

import info.InfoRepository;
import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;

public abstract class InfoBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and a wrong type throws
     * ClassCastException.
     */
    public static RefreshableRepository resolve(RepositoryModule module, InfoRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideInfoRepository(repository));
    }
}
