package app.di4;

import app.sync.Refreshable;
import injection.ModuleMarker;
import injection.NullChecks;

import java.util.Set;

public abstract class SetBinding implements ModuleMarker {
    /**
     * The bundle is cast to Refreshable, so a result of any other type throws ClassCastException.
     */
    public static Refreshable resolve(RepositoryModule module, Set repositories) {
        return (Refreshable) NullChecks.checkNotNull(
                module.provideRepositoryBundle(repositories));
    }
}
