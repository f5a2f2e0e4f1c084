/*
 * Static provider that has RepositoryModule expose an SlmcRepository as a RefreshableRepository,
 * throwing through Dagger's null check on a null result.
 */
package app.di4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.RefreshableRepository;
import slmc.SlmcRepository;

public abstract class SlmcBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, SlmcRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideSlmcRepository(repository));
    }
}
