package app.di4;

import injection.ModuleMarker;
import injection.NullChecks;
import promotion.PromotionRepository;
import repository.RefreshableRepository;

public abstract class PromotionBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and any other type throws
     * ClassCastException at run time.
     */
    public static RefreshableRepository resolve(RepositoryModule module, PromotionRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.providePromotionRepository(repository));
    }
}
