/*
 * Supplies PermissionHandler from CoreServicesModule.createNetworkInfo, passing the Context
 * through; checkNotNullFromProvides throws a NullPointerException if the module returns null.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import android.content.Context;
import app.dialogs2.PermissionHandler;

public abstract class ProvidePermissionHandlerFactory implements Factory {

  public static PermissionHandler provide(CoreServicesModule coreServicesModule, Context context) {
    return checkNotNullFromProvides(coreServicesModule.createNetworkInfo(context));
  }
}
