/*
 * Static provider that passes a SessionApi to the module's notifications method and returns the
 * RefreshableRepository it gives, rejecting null through Dagger's check.
 */
package app.di4;

import app.account3.SessionApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import repository.RefreshableRepository;

public abstract class NotificationsBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, SessionApi repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideNotificationsRepository(repository));
    }
}
