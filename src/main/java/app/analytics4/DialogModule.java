/*
 * Dagger factory helper that builds the Function0 supplying analytics properties, handing the test
 * flag, account service, user-agent generator, contact info and package info provider to
 * AnalyticsModule in that order, and rejecting a null result.
 */
package app.analytics4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account4.AccountService;
import app.contact.ContactInfo;
import app.info.PackageInfoProvider;
import app.useragent.UserAgentGenerator;

import kotlin.jvm.functions.Function0;

public abstract class DialogModule implements Factory {

    public static Function0 createAnalyticsPropertiesProvider(AnalyticsModule module, boolean isTest, AccountService accountManager, UserAgentGenerator agentGenerator, ContactInfo appInfo, PackageInfoProvider packageProvider) {
        return (Function0) Preconditions.checkNotNullFromProvides(module.createAnalyticsPropertiesProvider(isTest, accountManager, agentGenerator, appInfo, packageProvider));
    }
}
