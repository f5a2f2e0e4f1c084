/*
 * Payments data contract in which every Object-returning method ends with a Continuation, the
 * Kotlin form of a suspending call. It covers payees, scheduled and completed payment lists,
 * payment creation, editing and deletion, transfers, fees and cached data. Several loaders take a
 * refresh flag, and the interface extends RefreshableRepository. DefaultImpls holds the
 * default-argument bridges for calculatedPaymentDates and getFees.
 */
package payments2;

import app.payment.ScheduledPaymentItemEntity;
import app.payment5.ForecastedDatesRequestEntity;
import paymentrequest.Navigator;
import app.payment5.SchedulePaymentRequestEntity;
import app.payment5.TransferMoneyRequest;
import app.payment5.UpdatePayment;

import repository.RefreshableRepository;

import fm.h_2;

import kotlin.coroutines.Continuation;

public interface PaymentsRepository extends RefreshableRepository {

    h_2 getPayees();

    Object loadPayees(boolean refresh, Continuation continuation);

    /**
     * Takes pageSize before page, the reverse of latestCompletedPayments, so positional arguments
     * must follow each signature.
     */
    Object scheduledPayments(String listId, int pageSize, int page, boolean refresh, Continuation continuation);

    /**
     * Here page comes before pageSize.
     */
    Object latestCompletedPayments(String listId, int page, int pageSize, boolean refresh, Continuation continuation);

    Object allCompletedPayments(String listId, int pageSize, int page, String filter, boolean refresh, Continuation continuation);

    Object calculatedPaymentDates(String listId, Continuation continuation);

    Object createNewPayment(SchedulePaymentRequestEntity requestBody, Continuation continuation);

    /**
     * Returns directly with no Continuation, unlike the other by-id lookups.
     */
    ScheduledPaymentItemEntity payeeById(String id);

    Object editNewPayment(String id, UpdatePayment requestBody, Continuation continuation);

    Object deletePayment(String id, Continuation continuation);

    Object deletePayee(String id, Continuation continuation);

    Object paymentById(String id, Continuation continuation);

    Object eftTemplateById(String id, Continuation continuation);

    Object payeeDetails(String id, Continuation continuation);

    Object paymentStatus(String id, Continuation continuation);

    Object transferMoney(TransferMoneyRequest transferMoneyRequest, Continuation continuation);

    Object getFees(boolean refresh, Continuation continuation);

    void clearPayees(ScheduledPaymentItemEntity scheduledPaymentItemEntity);

    Object forecastedPaymentDates(ForecastedDatesRequestEntity requestBodyEntity, Continuation continuation);

    Object saveEftResponseString(Navigator nav, Continuation continuation);

    Object clearCache(Continuation continuation);

    abstract class DefaultImpls {
        /**
         * Bridge for an omitted listId: when bit 0 of mask is set, null is passed instead, e.g.
         * mask 1 calls calculatedPaymentDates(null, continuation) while mask 0 passes listId
         * through.
         */
        public static Object calculatedPaymentDates$default(PaymentsRepository repository, String listId, Continuation continuation, int mask, Object marker) {
            // A non-null marker signals a super call with defaults, which this bridge rejects.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: calculatedPaymentDates");
            }
            return repository.calculatedPaymentDates((mask & 1) != 0 ? null : listId, continuation);
        }

        public static Object getFees$default(PaymentsRepository repository, boolean refresh, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFees");
            }
            // Bit 0 of mask selects the default refresh of false, e.g. mask 1 with refresh true
            // still calls getFees(false, continuation).
            return repository.getFees((mask & 1) != 0 ? false : refresh, continuation);
        }
    }
}
