/*
 * Static provider that passes an AccountService to the module's user-repository method and returns
 * the RefreshableRepository it gives, rejecting null through Dagger's check.
 */
package app.di4;

import app.account4.AccountService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.RefreshableRepository;

public abstract class UserBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, AccountService repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideUserRepository(repository));
    }
}
