/*
 * Turns debit card and credit card account entities into display text and shipping-banner state
 * using Android string resources, and builds help and legal links from a fixed host prefix plus a
 * path from resources. Each value is resolved through the held Context on every call, so the text
 * follows the current resources and locale, and nothing is cached.
 */
package app.home.cards

import android.content.Context
import app.contract2.LinkResolver
import app.creditcard3.CreditCardAccountEntity
import app.products.DebitCardBannerState
import app.util.formatMonthDay
import debitcard.AccountState
import debitcard.formatAddress
import com.belrano.app.R
import debitcard.DebitCardEntity
import java.time.format.DateTimeFormatter

class AndroidCardResources(
    private val context: Context,
) : LinkResolver {

    /**
     * Only the Ordered and Shipped statuses produce a banner, and every other status yields None,
     * so the caller shows nothing. Both banners carry the card slug and the card id as text, which
     * the presenter later passes on for activation.
     */
    override fun toDebitCardItem(debitEntity: DebitCardEntity): DebitCardBannerState {
        return when (debitEntity.status) {
            AccountState.Ordered -> DebitCardBannerState.OrderedOrShipped(
                titleHtml = context.getString(
                    R.string.shipping_box_message_no_id,
                    formatAddress(
                        debitEntity.shippingAddress,
                    ),
                ),
                isShipped = false,
                debitCardSlug = debitEntity.slug,
                debitCardId = debitEntity.cardId.toString(),
            )

            AccountState.Shipped -> {
                val address = formatAddress(debitEntity.shippingAddress)
                // The expected delivery is the emboss date plus seven days, shown as month and
                // day. If no emboss date is set, the value passed to the template is null.
                val expectedDeliveryDate =
                    debitEntity.embossedCardEmbossDate
                        ?.plusDays(7)
                        ?.let { localDate ->
                            localDate.formatMonthDay()
                        }
                DebitCardBannerState.OrderedOrShipped(
                    titleHtml = context.getString(
                        R.string.shipping_box_message_address,
                        address,
                        expectedDeliveryDate,
                    ),
                    isShipped = true,
                    debitCardSlug = debitEntity.slug,
                    debitCardId = debitEntity.cardId.toString(),
                )
            }

            else -> DebitCardBannerState.None
        }
    }

    override fun formatCreditCardAccount(
        creditCardAccount: CreditCardAccountEntity,
    ): String {
        // A missing scheduled payment returns the zero-value text at once, so no date is
        // formatted.
        val payment = creditCardAccount.scheduledPaymentAmount ?: return context
            .getString(R.string.credit_card_account_value_zero)

        // The pattern gives the full month name, an unpadded day and a four-digit year, and the
        // month name follows the default locale. A missing payment date leaves nextDate null.
        val formatter = DateTimeFormatter.ofPattern("MMMM d, yyyy")
        val nextDate = creditCardAccount.scheduledPaymentDate?.format(formatter)

        return context
            .getString(
                R.string.credit_card_account_monthly_payment_due,
                payment,
                nextDate,
            )
    }

    /**
     * Each link getter joins the fixed host with a path read from resources on every access. The
     * presenter opens these links for support, explore items and the contact-support dialog.
     */
    override val supportUrl: String
        get() = "https://app.banking.example" + context.getString(R.string.pdp_home_support_url)

    override val privacyUrl: String
        get() = "https://app.banking.example" + context.getString(R.string.pdp_home_privacy_url)

    override val faqUrl: String
        get() = "https://app.banking.example" + context.getString(R.string.pdp_home_faq_url)

    override val contactUrl: String
        get() = "https://app.banking.example" + context.getString(R.string.pdp_home_contact_url)

    override val termsUrl: String
        get() = "https://app.banking.example" + context.getString(R.string.pdp_home_terms_url)

    override val legalUrl: String
        get() = "https://app.banking.example" + context.getString(R.string.pdp_home_legal_url)
}
