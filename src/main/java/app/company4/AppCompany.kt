/*
 * Holds the same five values as Company, copied across by the secondary constructor and copied
 * back, in the same order, by toCompany.
 */
package app.company4

import app.company.Company
import app.models.UserRole

data class AppCompany(
    val slug: String,
    val businessName: String?,
    val role: UserRole?,
    val mobileSubTitle: String?,
    val isMobileDisabled: Boolean?
) {
    constructor(company: Company) : this(company.slug, company.businessName, company.role, company.mobileSubTitle, company.isMobileDisabled)

    fun toCompany(): Company {
        return Company(slug, businessName, role, mobileSubTitle, isMobileDisabled)
    }
}
