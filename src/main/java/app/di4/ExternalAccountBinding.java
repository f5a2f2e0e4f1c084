/*
 * Static provider that has RepositoryModule expose a BankAccountRepository as the external-account
 * RefreshableRepository, throwing through Dagger's null check if the module returns null.
 */
package app.di4;

import app.bank.BankAccountRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.RefreshableRepository;

public abstract class ExternalAccountBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, BankAccountRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideExternalAccountRepository(repository));
    }
}
