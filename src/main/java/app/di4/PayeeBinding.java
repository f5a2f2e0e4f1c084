/*
 * Static provider that has RepositoryModule expose a PayeeRepository as a RefreshableRepository,
 * throwing through Dagger's null check on a null result.
 */
package app.di4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import payee.PayeeRepository;
import repository.RefreshableRepository;

public abstract class PayeeBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, PayeeRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.providePayeeRepository(repository));
    }
}
