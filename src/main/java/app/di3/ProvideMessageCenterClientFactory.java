/*
 * Creates the TwilioVerify client through ExternalServicesModule.createMessageCenterClient with
 * the given Context; a null return fails immediately with a NullPointerException from
 * checkNotNullFromProvides.
 */
package app.di3;

import com.twilio.verify.TwilioVerify;
import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import android.content.Context;

public abstract class ProvideMessageCenterClientFactory implements Factory {
    public static TwilioVerify provide(ExternalServicesModule externalServicesModule, Context context) {
        return checkNotNullFromProvides(externalServicesModule.createMessageCenterClient(context));
    }
}
