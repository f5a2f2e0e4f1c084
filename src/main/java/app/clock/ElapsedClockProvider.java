/*
 * Singleton ScopedProvider for the elapsed-time clock. getInstance returns one shared provider.
 * get and provideClock each build a new ElapsedRealtimeClock through Clocks and pass it through
 * Providers.checkNotNull.
 */
package app.clock;

import app.di6.Providers;
import app.di6.ScopedProvider;

/**
 * Provider for elapsedRealtime()-backed TimeSource.
 */
public final class ElapsedClockProvider implements ScopedProvider {

    public static ElapsedClockProvider getInstance() {
        return ElapsedClockHolder.INSTANCE;
    }

    @Override
    public TimeSource get() {
        return provideClock();
    }

    public static TimeSource provideClock() {
        return Providers.checkNotNull(Clocks.elapsedClock());
    }

    /**
     * The nested holder delays creating the singleton until getInstance first runs, relying on
     * class initialization for once-only setup.
     */
    private static abstract class ElapsedClockHolder {
        private static final ElapsedClockProvider INSTANCE = new ElapsedClockProvider();
    }
}
