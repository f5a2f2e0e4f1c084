/*
 * Static provider that has RepositoryModule expose an MfaRepository as a RefreshableRepository,
 * throwing through Dagger's null check on a null result.
 */
package app.di4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mfa.MfaRepository;
import repository.RefreshableRepository;

public abstract class MfaBinding implements Factory {
    public static RefreshableRepository resolve(RepositoryModule module, MfaRepository repository) {
        return (RefreshableRepository) Preconditions.checkNotNullFromProvides(
                module.provideMfaRepository(repository));
    }
}
