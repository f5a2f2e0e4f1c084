package app.di4;

import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;
import settings.SettingsRepository;

public abstract class SettingsBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and a wrong type throws
     * ClassCastException.
     */
    public static RefreshableRepository resolve(RepositoryModule module, SettingsRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideSettingsRepository(repository));
    }
}
