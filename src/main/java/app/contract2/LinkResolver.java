/*
 * Supplies the URLs a screen opens: fixed ones through no-argument getters, plus one derived from
 * a credit card account, and a banner state derived from a debit card.
 */
package app.contract2;

import app.creditcard3.CreditCardAccountEntity;
import app.products.DebitCardBannerState;
import debitcard.DebitCardEntity;

public interface LinkResolver {

    DebitCardBannerState resolveDebitCardBanner(DebitCardEntity debitCardEntity);

    String getPrivacyUrl();

    String getHelpUrl();

    String getTermsUrl();

    String getAppStoreUrl();

    String getSupportUrl();

    String resolveCardUrl(CreditCardAccountEntity cardAccountEntity);

    String getLoginUrl();
}
