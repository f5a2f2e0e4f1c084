/*
 * Holds one scheduled payment's details, where every field except slug may be null, and derives a
 * display nickname that masks a trailing four-digit run.
 */
package app.payment

import android.text.TextUtils
import app.creditcard3.CardType2
import app.util.masked
import java.time.LocalDate
import java.time.LocalDateTime

data class ScheduledPaymentItemEntity(
    val slug: String,
    val address: AddressEntity?,
val amount: String?,
val bankName: String?,
val cardType: CardType2?,
val creditCard: String?,
val totalFees: Double?,
val encryptedAccountNumber: String?,
val startDate: LocalDateTime?,
val endDate: LocalDateTime?,
val frequency: String?,
val fundsSource: String?,
val lastPaymentAmount: Double?,
val lastPaymentStatus: String?,
val paymentStatus: RequestStatus?,
val lastPaymentTime: String?,
val accountNickname: String?,
val account: String?,
val accountSlug: String?,
val maskedPan: String?,
val nextPaymentDate: LocalDate?,
val nextPaymentDatetime: LocalDateTime?,
val note: String?,
val numberOfPayments: Int?,
val payee: String?,
val payeeName: String?,
val payeeSlug: String?,
val paymentType: String?,
val sendEmailToPayee: Boolean?,
val wireAdditionalAnswer: String?,
val wireAdditionalDateText: String?,
val wireAdditionalInvoiceNumber: String?,
val wireAdditionalQuestion: String?,
val wireRoutingNumber: String?,
val externalAccountSlug: String?,
val targetCurrency: String?,
val targetAmount: Double?,
val exchangeRate: String?

) {
    // When the nickname ends in four digits, they are moved into a masked suffix in parentheses.
    val displayAccountNickname: String
        get() = accountNickname?.let {
            // A nickname shorter than four characters comes back whole from takeLast, so a short
            // all-digit nickname is masked entirely.
            val last4 = it.takeLast(4)
            // The replace removes every copy of those digits, not only the suffix: "Savings 5678"
            // and "5678 Savings 5678" both keep only "Savings" before the masked part.
            if (TextUtils.isDigitsOnly(last4)) {
                "${it.replace(it.takeLast(4).trim(), "").trim()} (${last4.masked()})"
            } else {
                // A nickname not ending in digits is shown unchanged, and a null nickname gives an
                // empty string.
                it
            }
        } ?: ""
}
