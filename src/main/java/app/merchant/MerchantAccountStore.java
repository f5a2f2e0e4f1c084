/*
 * Keeps the current merchant account and a selection value in two MutableStateFlows that both
 * start as null. getAccount and setAccount read and write the account flow's value, and clear
 * resets both flows to null. Because both flows are exposed, collectors see each change, but
 * setting a value equal to the current one emits nothing.
 */
package app.merchant;

import com.belrano.data.models.paymentlinks.MerchantAccountData;

import app.payments3.MerchantAccountRepository;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Default implementation of {@link MerchantAccountRepository}.
 */
public final class MerchantAccountStore implements MerchantAccountRepository {

    private final MutableStateFlow accountState = StateFlowKt.MutableStateFlow(null);
    private final MutableStateFlow selectionState = StateFlowKt.MutableStateFlow(null);

    @Override
    public MutableStateFlow getAccountState() {
        return accountState;
    }

    @Override
    public MutableStateFlow getSelectionState() {
        return selectionState;
    }

    @Override
    public MerchantAccountData getAccount() {
        // The cast succeeds for null and for MerchantAccountData, and fails only if some other
        // type was stored through the exposed flow.
        return (MerchantAccountData) getAccountState().getValue();
    }

    @Override
    public void setAccount(MerchantAccountData merchantAccount) {
        getAccountState().setValue(merchantAccount);
    }

    @Override
    public void clear() {
        // Also resets the selection, which setAccount never touches.
        getAccountState().setValue(null);
        getSelectionState().setValue(null);
    }
}
