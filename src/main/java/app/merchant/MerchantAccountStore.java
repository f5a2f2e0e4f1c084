package app.merchant;

import com.belrano.data.models.paymentlinks.MerchantAccountData;

import app.payments3.MerchantAccountRepository;

import fm.P_2;
import fm.z_2;

/**
 * Default implementation of {@link MerchantAccountRepository}.
 */
public final class MerchantAccountStore implements MerchantAccountRepository {

    /**
     * Both states start as null, so getAccount returns null until setAccount is called, and again
     * after clear.
     */
    private final z_2 accountState = P_2.a(null);
    private final z_2 selectionState = P_2.a(null);

    @Override
    public z_2 getAccountState() {
        return accountState;
    }

    @Override
    public z_2 getSelectionState() {
        return selectionState;
    }

    @Override
    public MerchantAccountData getAccount() {
        return (MerchantAccountData) getAccountState().getValue();
    }

    @Override
    public void setAccount(MerchantAccountData merchantAccount) {
        getAccountState().setValue(merchantAccount);
    }

    @Override
    public void clear() {
        // Resets account and selection together; only the account has a setter here.
        getAccountState().setValue(null);
        getSelectionState().setValue(null);
    }
}
