package app.di4;

import debitcard.DebitCardRepository;
import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;

public abstract class DebitCardBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and any other type throws
     * ClassCastException at run time.
     */
    public static RefreshableRepository resolve(RepositoryModule module, DebitCardRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideDebitRepository(repository));
    }
}
