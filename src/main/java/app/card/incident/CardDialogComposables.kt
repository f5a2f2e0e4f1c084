/*
 * Builds the body of a card-image dialog from three public composables, each of which only
 * delegates to a private one: the card image, an optional billing address and an optional footer.
 * The image composable chooses the remote credit-card component or the local debit-card component
 * by the model's subtype. Either one gets the same error and view-time-limit callbacks.
 */
package app.card.incident

import app.R
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.creditcard2.CreditCardImageComponent
import app.creditcard2.DebitCardImageComponent as DebitCardImage

@Composable
fun showBillingAddress(billingAddress: String?) {
    BillingAddress(billingAddress)
}

@Composable
fun showCardImage(
    cardImageModel: CardImageModel,
    cardImageError: (Throwable) -> Unit,
    onViewTimeLimitReached: () -> Unit,
) {
    CardImageComponent(cardImageModel, cardImageError, onViewTimeLimitReached)
}

@Composable
fun showFooter(footer: String?) {
    Footer(footer)
}

@Composable
private fun BillingAddress(billingAddress: String?) {
    // When the address is null, the whole block is skipped, spacers included. The shared 16 dp
    // value gives equal space above and below the address.
    billingAddress?.let {
        val height = 16.dp
        Spacer(modifier = Modifier.height(height))

        Text(
            text = stringResource(R.string.card_list_billing_address_title),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier.height(3.dp))

        Text(
            text = billingAddress,
            fontSize = 16.sp,
            textAlign = TextAlign.Justify,
            lineHeight = 24.sp,
        )

        Spacer(modifier = Modifier.height(height))
    }
}

@Composable
private fun CardImageComponent(
    cardImageModel: CardImageModel,
    cardImageError: (Throwable) -> Unit,
    onViewTimeLimitReached: () -> Unit,
) {
    // CardImageModel is sealed with exactly these two subclasses, so one branch always runs.
    if (cardImageModel is CardImageModel.RemoteCardImage) {
        CreditCardImageComponent(
            cardSlug = cardImageModel.slug,
            onError = cardImageError,
            onViewTimeLimitReached = onViewTimeLimitReached,
        )
    } else if (cardImageModel is CardImageModel.LocalCardImage) {
        DebitCardImage(
            cardSlug = cardImageModel.slug,
            onError = cardImageError,
            onViewTimeLimitReached = onViewTimeLimitReached,
        )
    }
}

@Composable
private fun Footer(footer: String?) {
    // A null footer adds neither the text nor its 32 dp bottom spacer.
    footer?.let {
        val fontSize = 14.sp
        Text(
            text = footer,
            fontSize = fontSize,
            lineHeight = 20.sp,
        )

        Spacer(modifier = Modifier.height(32.dp))
    }
}
