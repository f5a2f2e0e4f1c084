/*
 * Static provider that has RepositoryModule expose a PaymentsRepository as a
 * RefreshableRepository, throwing through Dagger's null check if the module returns null.
 */
package app.di4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import payments2.PaymentsRepository;
import repository.RefreshableRepository;

public abstract class PaymentsBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, PaymentsRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.providePaymentsRepository(repository));
    }
}
