/*
 * Static provider that has RepositoryModule bundle a set of repositories into one Refreshable,
 * rejecting a null result through Dagger's check.
 */
package app.di4;

import app.sync.Refreshable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public abstract class SetBinding implements Factory {
    public static Refreshable resolve(RepositoryModule module, Set repositories) {
        return (Refreshable) Preconditions.checkNotNullFromProvides(
                module.provideRepositoryBundle(repositories));
    }
}
