package app.di4;

import app.account4.AccountService;
import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;

public abstract class UserBinding implements ModuleMarker {
    /**
     * Takes an AccountService and hands it to provideUserRepository. A wrong result type throws
     * ClassCastException.
     */
    public static RefreshableRepository resolve(RepositoryModule module, AccountService repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideUserRepository(repository));
    }
}
