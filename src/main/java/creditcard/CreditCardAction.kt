/*
 * Actions a credit card can take, plus an Unknown value.
 */
package creditcard

enum class CreditCardAction {
    Unknown,
    Details,
    Lock,
    Unlock,
    Activate,
    ReportStolen,
    ReportAsDamaged,
    ReportLostStolen
}
