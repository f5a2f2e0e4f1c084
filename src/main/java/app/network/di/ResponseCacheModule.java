package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import session2.SessionInterceptor;
import session2.SessionTimer;

public abstract class ResponseCacheModule implements ModuleMarker {
  /**
   * Supplies the SessionInterceptor built around the given SessionTimer, passed through
   * NullChecks.checkNotNull.
   */
  public static SessionInterceptor provideResponseCache(
      InterceptorModule module,
      SessionTimer stateFlows) {
    return NullChecks.checkNotNull(module.provideSessionInterceptor(stateFlows));
  }
}
