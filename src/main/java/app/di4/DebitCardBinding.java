/*
 * Static provider that has RepositoryModule expose a DebitCardRepository as a
 * RefreshableRepository, throwing through Dagger's null check if the module returns null.
 */
package app.di4;

import debitcard.DebitCardRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.RefreshableRepository;

public abstract class DebitCardBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, DebitCardRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideDebitRepository(repository));
    }
}
