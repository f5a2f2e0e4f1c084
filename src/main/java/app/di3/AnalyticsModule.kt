/*
 * Builds the analytics trackers and event objects the app uses. Every method here takes the one
 * AnalyticsReporter it is given and passes that same reporter into the constructor of the type it
 * returns, so all of these objects report through a shared reporter. No method keeps state or
 * caches what it builds. The method names do not reliably match the types they return, so go by
 * the return type.
 */
package app.di3

import app.analytics3.CardEvents
import app.analytics7.AnalyticsReporter
import analytics.events2.LoginTracker
import analytics.events2.PasswordResetReporter
import analytics.events2.PayeeTracker
import analytics.events2.PaymentEvents
import app.transactions.tracking.AnalyticsTracker
import app.transactions.tracking.CreditCardTransactionsTracker
import app.transactions.tracking.TransactionsTracker
import norvevex.RppsListReporter

class AnalyticsModule {

    fun createSbAnalytics(analyticsReporter: AnalyticsReporter): CardEvents = CardEvents(analyticsReporter)

    /**
     * This method and createPendoAnalyticsTracker both return AnalyticsTracker. They differ only
     * in the implementation: CreditCardTransactionsTracker here, TransactionsTracker there.
     */
    fun createCardAnalyticsTracker(analyticsReporter: AnalyticsReporter): AnalyticsTracker = CreditCardTransactionsTracker(analyticsReporter)

    fun createPendoAnalyticsTracker(analyticsReporter: AnalyticsReporter): AnalyticsTracker = TransactionsTracker(analyticsReporter)

    fun createScreenAnalytics(analyticsReporter: AnalyticsReporter): LoginTracker = LoginTracker(analyticsReporter)

    fun createErrorAnalytics(analyticsReporter: AnalyticsReporter):  PayeeTracker = PayeeTracker(analyticsReporter)

    fun createButtonAnalytics(analyticsReporter: AnalyticsReporter): PasswordResetReporter = PasswordResetReporter(analyticsReporter)

    fun createAnalyticsPublisher(analyticsReporter: AnalyticsReporter): RppsListReporter = RppsListReporter(analyticsReporter)

    fun createSessionAnalytics(analyticsReporter: AnalyticsReporter): PaymentEvents = PaymentEvents(analyticsReporter)

    companion object

}
