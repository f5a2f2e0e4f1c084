package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import session2.SessionInterceptor;
import session2.SessionTimer;

public abstract class ResponseCacheModule implements Factory {
  /**
   * Supplies the SessionInterceptor built around the given SessionTimer, passed through
   * Preconditions.checkNotNullFromProvides.
   */
  public static SessionInterceptor provideResponseCache(
      InterceptorModule module,
      SessionTimer stateFlows) {
    return Preconditions.checkNotNullFromProvides(module.provideSessionInterceptor(stateFlows));
  }
}
