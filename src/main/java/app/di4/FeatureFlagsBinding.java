/*
 * Static provider that has RepositoryModule expose a FeatureFlagsRepository as a
 * RefreshableRepository, throwing through Dagger's null check if the module returns null.
 */
package app.di4;

import featureflags.FeatureFlagsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.RefreshableRepository;

public abstract class FeatureFlagsBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, FeatureFlagsRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideFeatureFlagsRepository(repository));
    }
}
