/*
 * Provides the dialog state holder, the permission requester and the bank-link controller. The
 * controller is assembled from five collaborators that are supplied from outside this module.
 */
package app.di3

import analytics.events2.BankAccountEvents
import android.content.Context
import app.contract.PlaidLinkController
import app.contract.PlaidLinkResultMapper
import app.contract.PlaidProxy
import app.contract.ViewActions
import app.crashreport.ErrorReporter
import app.dialogs2.DialogStateHolder
import app.dialogs2.GlobalMessagingHandler
import app.dialogs2.PermissionHandler
import app.dialogs2.PermissionRequester
import relay.PlaidCommunicationRelay

class CoreServicesModule {

    /**
     * Needs no input. It returns a DialogStateHolder typed as the GlobalMessagingHandler
     * interface.
     */
    fun createDeviceInfo(): GlobalMessagingHandler = DialogStateHolder()

    fun createNetworkInfo(context: Context): PermissionHandler = PermissionRequester(context)

    /**
     * The arguments pass straight through in the same order as the PlaidLinkController
     * constructor, so if that constructor is reordered this call must change with it.
     */
    fun createPlaidLinkHandler(
        plaidProxy: PlaidProxy,
        bvCrashlytics: ErrorReporter,
        plaidCommunicationRelay: PlaidCommunicationRelay,
        plaidLinkResultMapper: PlaidLinkResultMapper,
        plaidAnalyticEvents: BankAccountEvents
    ): ViewActions = PlaidLinkController(
        plaidProxy,
        bvCrashlytics,
        plaidCommunicationRelay,
        plaidLinkResultMapper,
        plaidAnalyticEvents
    )

}
