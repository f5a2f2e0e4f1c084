package app.models

/**
 * A product is eligible while the company holds it active; a missing product is not.
 */
fun CompanyProductEntity?.isEligible(): Boolean = this?.productStatus == AccountStatus.Active
