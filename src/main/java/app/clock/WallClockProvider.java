/*
 * Singleton ScopedProvider for the wall clock. getInstance returns one shared provider. get and
 * provideClock each build a new WallClock through Clocks and pass it through
 * Providers.checkNotNull.
 */
package app.clock;

import app.di6.Providers;
import app.di6.ScopedProvider;

/**
 * Provider for wall-clock backed TimeSource.
 */
public final class WallClockProvider implements ScopedProvider {

    public static WallClockProvider getInstance() {
        return WallClockHolder.INSTANCE;
    }

    @Override
    public TimeSource get() {
        return provideClock();
    }

    public static TimeSource provideClock() {
        return Providers.checkNotNull(Clocks.wallClock());
    }

    /**
     * The nested holder delays creating the singleton until getInstance first runs, relying on
     * class initialization for once-only setup.
     */
    private static abstract class WallClockHolder {
        private static final WallClockProvider INSTANCE = new WallClockProvider();
    }
}
