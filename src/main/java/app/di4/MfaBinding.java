package app.di4;

import injection.ModuleMarker;
import injection.NullChecks;
import mfa.MfaRepository;
import repository.RefreshableRepository;

public abstract class MfaBinding implements ModuleMarker {
    /**
     * The module's result is cast to RefreshableRepository, and a wrong type throws
     * ClassCastException.
     */
    public static RefreshableRepository resolve(RepositoryModule module, MfaRepository repository) {
        return (RefreshableRepository) NullChecks.checkNotNull(
                module.provideMfaRepository(repository));
    }
}
