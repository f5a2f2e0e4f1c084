/*
 * Static provider that has RepositoryModule expose a CreditCardRepository as a
 * RefreshableRepository, throwing through Dagger's null check if the module returns null.
 */
package app.di4;

import creditcard.CreditCardRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.RefreshableRepository;

public abstract class CreditCardBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, CreditCardRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideCreditCardRepository(repository));
    }
}
