/*
 * Declares a refreshable deposit-account source with a state flow and suspend lookups by product,
 * account id or group. Each nested DefaultImpls helper reads a bit mask and puts a fixed default
 * in place of each flagged parameter. It then forwards the call to the interface method on the
 * given instance.
 */
package app.deposit2;

import app.data.RefreshableRepository;
import app.flow.Flow;

import kotlin.coroutines.Continuation;

public interface DepositAccountService extends RefreshableRepository {

    Flow getState();

    Object getPrimaryAccount(boolean showAll, Continuation continuation);

    Object getParameters(String productId, boolean goalEnabled, Continuation continuation);

    Object getAccount(String accountId, Continuation continuation);

    Object getMultipleAccounts(int groupId, boolean reverse, Continuation continuation);

    // Applies Kotlin default arguments; each mask bit selects the default for one parameter.
    abstract class DefaultImpls {
        /**
         * Defaults are productId null (bit 1) and goalEnabled false (bit 2). For example, mask 3
         * calls getParameters(null, false, continuation), while mask 0 forwards both arguments
         * unchanged.
         */
        public static Object getParameters$default(
                DepositAccountService instance,
                String productId,
                boolean goalEnabled,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            // A non-null marker means a super call with defaults, which this helper rejects before
            // it touches the instance.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDepositAccountParameters");
            }
            return instance.getParameters((mask & 1) != 0 ? null : productId, (mask & 2) != 0 ? false : goalEnabled, continuation);
        }

        public static Object getMultipleAccounts$default(
                DepositAccountService instance,
                int groupId,
                boolean reverse,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDepositMultipleAccounts");
            }
            // groupId defaults to 1 and reverse to false. For example, mask 1 with groupId 7 and
            // reverse true becomes getMultipleAccounts(1, true, continuation).
            return instance.getMultipleAccounts((mask & 1) != 0 ? 1 : groupId, (mask & 2) != 0 ? false : reverse, continuation);
        }

        public static Object getPrimaryAccount$default(
                DepositAccountService instance,
                boolean showAll,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDepositPrimaryAccount");
            }
            // Only bit 1 is tested here; when it is set, showAll becomes false whatever value was
            // passed.
            return instance.getPrimaryAccount((mask & 1) != 0 ? false : showAll, continuation);
        }
    }
}
