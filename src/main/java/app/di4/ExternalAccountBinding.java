package app.di4;

import app.bank.BankAccountRepository;
import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;

public abstract class ExternalAccountBinding implements ModuleMarker {
    /**
     * Takes a BankAccountRepository, and its result is cast to RefreshableRepository. A wrong type
     * throws ClassCastException.
     */
    public static RefreshableRepository resolve(RepositoryModule module, BankAccountRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideExternalAccountRepository(repository));
    }
}
