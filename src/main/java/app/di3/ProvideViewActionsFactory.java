/*
 * Builds ViewActions through CoreServicesModule.createPlaidLinkHandler, forwarding the PlaidProxy,
 * ErrorReporter, PlaidCommunicationRelay, PlaidLinkResultMapper and BankAccountEvents unchanged
 * and in declaration order. The factory adds no logic of its own, so a change to the handler's
 * inputs must be made in both the module method and this signature; a null result throws a
 * NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import analytics.events2.BankAccountEvents;
import app.contract.PlaidLinkResultMapper;
import app.contract.PlaidProxy;
import app.contract.ViewActions;
import app.crashreport.ErrorReporter;
import relay.PlaidCommunicationRelay;

public abstract class ProvideViewActionsFactory implements Factory {

    public static ViewActions provide(
            CoreServicesModule coreServicesModule,
            PlaidProxy plaidProxy,
            ErrorReporter errorReporter,
            PlaidCommunicationRelay plaidCommunicationRelay,
            PlaidLinkResultMapper plaidLinkResultMapper,
            BankAccountEvents bankAccountEvents
    ) {
        return checkNotNullFromProvides(
                coreServicesModule.createPlaidLinkHandler(
                        plaidProxy,
                        errorReporter,
                        plaidCommunicationRelay,
                        plaidLinkResultMapper,
                        bankAccountEvents
                )
        );
    }
}
