package app.di4;

import injection.ModuleMarker;
import injection.NullChecks;
import international.InternationalRepository;
import repository.RefreshableRepository;

public abstract class InternationalBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and any other type throws
     * ClassCastException at run time.
     */
    public static RefreshableRepository resolve(RepositoryModule module, InternationalRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideInternationalRepository(repository));
    }
}
