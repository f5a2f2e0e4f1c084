package app.di4;

import creditcard.CreditCardRepository;
import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;

public abstract class CreditCardBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and any other type throws
     * ClassCastException at run time.
     */
    public static RefreshableRepository resolve(RepositoryModule module, CreditCardRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideCreditCardRepository(repository));
    }
}
