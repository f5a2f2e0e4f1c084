package app.di4;

import app.deposit2.DepositAccountService;
import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;

public abstract class DepositAccountBinding implements ModuleMarker {
    /**
     * Uses provideDepositAccountRepository. The Alt binding takes the same DepositAccountService
     * but calls a different provider.
     */
    public static RefreshableRepository resolve(RepositoryModule module, DepositAccountService repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideDepositAccountRepository(repository));
    }
}
