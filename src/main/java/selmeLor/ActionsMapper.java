/*
 * Maps bank data to UI values: bottom-sheet items from a BankAccountEntity, a BankAction or an
 * Account, a label for each action, a string for a pair of accounts, and a MoneyInputUIState from
 * an AmountState.
 */
package selmeLor;

import app.bank.state.AmountState;
import app.banking.ui.BankAction;
import app.banking.ui.MoneyInputUIState;
import bank.account.Account;
import bank.account.BankAccountEntity;
import com.belrano.app.widgets.bottomSheet.BottomSheetItem;

public interface ActionsMapper {
    BottomSheetItem mapFirst(BankAccountEntity bankAccountEntity);

    BottomSheetItem mapItem(BankAction bankAction);

    String mapLabel(BankAction bankAction);

    String mapPair(Account first, Account second);

    BottomSheetItem mapSecond(Account account);

    MoneyInputUIState mapTarget(AmountState amountState);
}
