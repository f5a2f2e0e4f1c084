package exceptions

/**
 * The company has no cash-back credit card or no business checking account to pay it from.
 */
class CreditCardNotFoundException : Throwable()
