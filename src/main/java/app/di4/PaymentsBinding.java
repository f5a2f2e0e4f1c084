package app.di4;

import injection.ModuleMarker;
import injection.NullChecks;
import payments2.PaymentsRepository;
import repository.RefreshableRepository;

public abstract class PaymentsBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and any other type throws
     * ClassCastException at run time.
     */
    public static RefreshableRepository resolve(RepositoryModule module, PaymentsRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.providePaymentsRepository(repository));
    }
}
