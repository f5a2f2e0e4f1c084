/*
 * Both checks return true only for a non-null product whose isSuspended is true.
 */
package models

import app.models.CompanyProductEntity

fun CompanyProductEntity?.isDdaSuspended(): Boolean = this?.isSuspended == true

fun CompanyProductEntity?.isCreditCardSuspended(): Boolean = this?.isSuspended == true
