package app.di4;

import app.account3.SessionApi;
import injection.ModuleMarker;
import injection.NullChecks;
import repository.RefreshableRepository;

public abstract class NotificationsBinding implements ModuleMarker {
    /**
     * Takes a SessionApi, not a notifications type, and hands it to
     * provideNotificationsRepository.
     */
    public static RefreshableRepository resolve(RepositoryModule module, SessionApi repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideNotificationsRepository(repository));
    }
}
