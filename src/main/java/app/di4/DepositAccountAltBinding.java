package app.di4;

import app.deposit2.DepositAccountService;
import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;

public abstract class DepositAccountAltBinding implements ModuleMarker {
    /**
     * Calls the Alt provider, not provideDepositAccountRepository, even though both take a
     * DepositAccountService.
     */
    public static RefreshableRepository resolve(RepositoryModule module, DepositAccountService repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideDepositAccountRepositoryAlt(repository));
    }
}
