/*
 * Lists fifteen service categories, each paired with the readable label that getServiceName
 * returns; for example, CreditCardsPersonalOrBusinessLoans maps to "Credit Cards, Personal or
 * Business Loans".
 */
package app.payee.wire;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ServiceCategory {
    BusinessServices("Business Services"),
    EducationalServices("Educational Services"),
    CreditCardsPersonalOrBusinessLoans("Credit Cards, Personal or Business Loans"),
    InsuranceAndFinancialServices("Insurance and Financial Services"),
    MedicalServices("Medical Services"),
    TechnologyServices("Technology Services"),
    EmploymentContractors("Employment, Contractors"),
    RetailAndWholesaleTrade("Retail and Wholesale Trade"),
    Manufacturing("Manufacturing"),
    Taxes("Taxes"),
    RealEstateRentalAndLeasing("Real Estate, Rental, and Leasing"),
    ShortTermRental("Short Term Rental"),
    Transportation("Transportation"),
    Utilities("Utilities"),
    OtherProductsAndServices("Other Products and Services");

    /**
     * Built once from values(), so iteration follows declaration order, with BusinessServices
     * first and OtherProductsAndServices last.
     */
    private static final EnumEntries<ServiceCategory> entries = EnumEntriesKt.enumEntries(values());
    /**
     * Display label that keeps the commas and spaces the constant name cannot hold; it is fixed
     * per constant by the constructor.
     */
    private final String serviceName;

    ServiceCategory(String serviceName) {
        this.serviceName = serviceName;
    }

    public static EnumEntries<ServiceCategory> getEntries() {
        return entries;
    }

    public final String getServiceName() {
        return this.serviceName;
    }
}
