/*
 * Static provider that has RepositoryModule expose a PaymentLinksRepository as a
 * RefreshableRepository, throwing through Dagger's null check if the module returns null.
 */
package app.di4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.PaymentLinksRepository;
import repository.RefreshableRepository;

public abstract class PaymentLinksBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, PaymentLinksRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.providePaymentLinksRepository(repository));
    }
}
