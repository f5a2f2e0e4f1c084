/*
 * Static provider that has RepositoryModule expose a SettingsRepository as a
 * RefreshableRepository, throwing through Dagger's null check if the module returns null.
 */
package app.di4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.RefreshableRepository;
import settings.SettingsRepository;

public abstract class SettingsBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, SettingsRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideSettingsRepository(repository));
    }
}
