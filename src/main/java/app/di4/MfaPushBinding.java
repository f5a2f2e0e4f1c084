/*
 * Static provider that has RepositoryModule expose an MfaPushRepository as a
 * RefreshableRepository, throwing through Dagger's null check on a null result.
 */
package app.di4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mfapush.MfaPushRepository;
import repository.RefreshableRepository;

public abstract class MfaPushBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, MfaPushRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideMfaPushRepository(repository));
    }
}
