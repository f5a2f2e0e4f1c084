package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import android.content.Context;
import app.dialogs2.PermissionHandler;

public abstract class ProvidePermissionHandlerFactory implements ModuleMarker {

  /**
   * Provides PermissionHandler through createNetworkInfo and forwards the Context it receives.
   */
  public static PermissionHandler provide(CoreServicesModule coreServicesModule, Context context) {
    return requireNonNull(coreServicesModule.createNetworkInfo(context));
  }
}
