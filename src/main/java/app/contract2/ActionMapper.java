/*
 * Maps each AccountSummaryState variant to the HomeCard shown for it. There is one method per
 * variant, so callers pick the method by the state's type.
 */
package app.contract2;

import app.accounts.state.AccountSummaryState;
import app.products.HomeCard;

public interface ActionMapper {
    HomeCard mapBillPay(AccountSummaryState.BillPay state);
    HomeCard mapChecking(AccountSummaryState.Checking state);
    HomeCard mapLineOfCredit(AccountSummaryState.LineOfCredit state);
    HomeCard mapCreditCards(AccountSummaryState.CreditCardsList state);
    HomeCard mapSales(AccountSummaryState.Sales state);
    HomeCard mapCardSlug(AccountSummaryState.CardSlugState state);
    HomeCard mapDebitCards(AccountSummaryState.DebitCardsList state);
    HomeCard mapExploreMore(AccountSummaryState.ExploreMore state);
    HomeCard mapCreditCardAccounts(AccountSummaryState.CreditCardAccounts state);
    /**
     * mapDefault and mapFallback take no state, so the cards they return cannot depend on account
     * data.
     */
    HomeCard mapDefault();
    HomeCard mapFallback();
}
