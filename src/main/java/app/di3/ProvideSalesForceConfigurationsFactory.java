/*
 * Builds SalesForceConfigurations through ExternalServicesModule.createNotificationsHandler,
 * forwarding the Context, ErrorReporter and SessionApi in that order; the result must be non-null,
 * because checkNotNullFromProvides throws a NullPointerException otherwise.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import android.content.Context;
import app.account3.SessionApi;
import app.crashreport.ErrorReporter;
import app.messaging.SalesForceConfigurations;

public abstract class ProvideSalesForceConfigurationsFactory implements Factory {

  public static SalesForceConfigurations provide(ExternalServicesModule externalServicesModule,
      Context context, ErrorReporter errorReporter, SessionApi sessionApi) {
    return checkNotNullFromProvides(
        externalServicesModule.createNotificationsHandler(context, errorReporter, sessionApi));
  }
}
