/*
 * Static provider that has RepositoryModule expose an InfoRepository as a RefreshableRepository,
 * throwing through Dagger's null check on a null result.
 */
package app.di4;

import info.InfoRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.RefreshableRepository;

public abstract class InfoBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, InfoRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideInfoRepository(repository));
    }
}
