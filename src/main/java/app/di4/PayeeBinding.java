package app.di4;

import injection.ModuleMarker;
import injection.NullChecks;
import payee.PayeeRepository;
import repository.RefreshableRepository;

public abstract class PayeeBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and a wrong type throws
     * ClassCastException.
     */
    public static RefreshableRepository resolve(RepositoryModule module, PayeeRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.providePayeeRepository(repository));
    }
}
