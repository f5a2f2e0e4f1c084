/*
 * Static provider that passes a DepositAccountService to the module's main deposit-account method
 * and returns the RefreshableRepository it gives, rejecting null through Dagger's check.
 */
package app.di4;

import app.deposit2.DepositAccountService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.RefreshableRepository;

public abstract class DepositAccountBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, DepositAccountService repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideDepositAccountRepository(repository));
    }
}
