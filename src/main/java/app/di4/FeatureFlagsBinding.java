package app.di4;

import featureflags.FeatureFlagsRepository;
import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;

public abstract class FeatureFlagsBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and any other type throws
     * ClassCastException at run time.
     */
    public static RefreshableRepository resolve(RepositoryModule module, FeatureFlagsRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideFeatureFlagsRepository(repository));
    }
}
