/*
 * Converts between the app's Company and the JSON-facing CompanyData in both directions, copying
 * fields one to one; role goes through its own mappers and stays null when absent.
 */
package com.belrano.data.models.slmc

import app.company.Company
import com.belrano.data.models.user.toRoleData
import com.belrano.data.models.user.toRoleEntity

internal fun Company.toCompanyData() = CompanyData(
    slug = slug,
    businessName = businessName,
    role = role?.toRoleData(),
    mobileSubTitle = mobileSubTitle,
    isMobileDisabled = isMobileDisabled,
)

internal fun CompanyData.toCompanyDetails() = Company(
    slug = slug,
    businessName = businessName,
    role = role?.toRoleEntity(),
    mobileSubTitle = mobileSubTitle,
    isMobileDisabled = isMobileDisabled
)
