/*
 * Contract for a card-issuing component. It can issue a debit card from name, birth date and
 * address, clear an error, set spending limits, and expose a result flow and a state flow. A
 * nested helper lets callers leave out any of the four issue arguments by bitmask, passing null in
 * their place.
 */
package app.cards4;

import address.Address;
import flow.Flow;
import flow.StateFlow;

import java.time.LocalDate;

public interface CardIssueActions {
    abstract class IssueDebitCardDefaults {
        /**
         * Each set bit in mask replaces one argument with null: 1 is first name, 2 last name, 4
         * date of birth and 8 address. For example, mask 5 passes a null first name and birth
         * date. A non-null marker throws UnsupportedOperationException before any delegation.
         */
        public static void issueDebitCard(CardIssueActions cardIssueActions, String firstName, String lastName, LocalDate dateOfBirth, Address address, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: issueDebitCard");
            }
            if ((mask & 1) != 0) {
                firstName = null;
            }
            if ((mask & 2) != 0) {
                lastName = null;
            }
            if ((mask & 4) != 0) {
                dateOfBirth = null;
            }
            if ((mask & 8) != 0) {
                address = null;
            }
            cardIssueActions.issueDebitCard(firstName, lastName, dateOfBirth, address);
        }
    }

    void issueDebitCard(String firstName, String lastName, LocalDate dateOfBirth, Address address);

    void resetError();

    void setLimits(Long dailyLimit, Long monthlyLimit, Boolean useProLimits, long DailyLimitFree, long DailyLimitPro);

    Flow observeResult();

    StateFlow getState();
}
