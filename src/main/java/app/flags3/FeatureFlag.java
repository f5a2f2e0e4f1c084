/*
 * Enumerates feature flags and pairs each constant with a fixed string key. The key is stored
 * once, at construction, and is returned through FeatureKey.getValue. Code that accepts a
 * FeatureKey can therefore take these constants or any other implementation. getEntries hands out
 * one cached, ordered list of every constant, and FeatureFlagList builds its copies from that
 * list.
 */
package app.flags3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeatureFlag  implements FeatureKey {
    MobileInternationalPayment("bv-feature-flag-mobile-international-payment"),
    CreditCardInSendPayment("bv-feature-flag-banking-payment-funds-source-credit-card"),
    ExternalAccountInSendPayment("bv-feature-flag-banking-payment-funds-source-external-bank"),
    BusinessSolutions("bv-feature-flag-mobile-business-solutions"),
    UseLocation("bv-feature-flag-location-data"),
    SalesForceChat("bv-feature-flag-mobile-sales-force-chat-android"),
    PushNotifications("bv-feature-flag-mobile-notifications"),
    PreventRootedDevicesFromLogin("bv-feature-flag-mobile-prevent-rooted-devices-from-login-android"),
    CreditCardAttach("bv-feature-flag-mobile-credit-card-attach-android"),
    RDCImprovements("bv-feature-flag-mobile-rdc-improvements-android"),
    RDCHideManual("bv-feature-flag-mobile-rdc-hide-manual-capture-android"),
    MFAPush("bv-feature-flag-mobile-mfa-via-push"),
    SlugEmptyValidation("bv-feature-flag-check-empty-slug-android"),
    BillUpload("bv-feature-flag-mobile-bill-upload"),
    DocScanner("bv-feature-flag-mobile-doc-scanner-android"),
    MultiPartRequest("bv-feature-flag-mobile-check-multipart"),
    TransactionDetails("bv-feature-flag-mobile-transaction-details-android"),
    WafTokenAws("bv-feature-flag-mobile-waf-token-aws"),
    InviteUser("bv-feature-flag-mobile-invite-user"),
    XeroCard("bv-feature-flag-mobile-xero-card"),
    BVPay("bv-feature-flag-banking-belrano-pay-enabled"),
    PaymentLinksSale("bv-feature-flag-mobile-merchant-account"),
    Stripe("bv-feature-flag-merchant-accounts-stripe"),
    MerchantAccount("bv-feature-flag-merchant-accounts"),
    ConnectivityStrength("bv-feature-flag-mobile-connectivity-strength"),
    ViewDocument("bv-feature-flag-view-documents-mobile"),
    RENVOMEXDisclaimer("bv-feature-flag-renvomex-authorization-disclaimer"),
    /**
     * A new constant added before this semicolon is picked up automatically by getEntries and by
     * FeatureFlagList.getAllFlags.
     */
    EmployeeDetails("bv-feature-flag-mobile-employee-details");

    /**
     * Built once when the class loads, from values(). Every getEntries call returns this same
     * list, in declaration order, without copying the array again.
     */
    private static final  EnumEntries ALL_FLAGS = EnumEntriesKt.enumEntries(values());
    private final String value;

    private FeatureFlag (String value) {
        this.value = value;
    }

    public static EnumEntries<FeatureFlag> getEntries() {
        return ALL_FLAGS;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
