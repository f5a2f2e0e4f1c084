package models

import app.models.AccountStatus
import app.models.AccountType
import app.models.CompanyProductEntity

/** An open business checking account. */
fun hasSubscription(product: CompanyProductEntity?): Boolean =
    product != null && product.productName == AccountType.BusinessChecking && product.productStatus == AccountStatus.Active

/** A cash back credit card that is not closed. */
fun hasCreditCard(product: CompanyProductEntity?): Boolean =
    product != null && product.productName == AccountType.CreditCardCashBack && product.productStatus != AccountStatus.Closed

/** A business checking account that is not closed, which carries the debit card. */
fun hasDebitCard(product: CompanyProductEntity?): Boolean =
    product != null && product.productName == AccountType.BusinessChecking && product.productStatus != AccountStatus.Closed
