/*
 * Static provider that has RepositoryModule expose an InternationalRepository as a
 * RefreshableRepository, throwing through Dagger's null check if the module returns null.
 */
package app.di4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import international.InternationalRepository;
import repository.RefreshableRepository;

public abstract class InternationalBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, InternationalRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideInternationalRepository(repository));
    }
}
