/*
 * Turns parts of a TransactionDetailsEntity into the detail rows of a transaction screen by
 * appending typed sections to a list the caller owns. Each function reads one part of the entity
 * and adds zero or one section. The order in which the caller invokes them sets the order of the
 * rows. Titles come from string resources through the Context, and text colour comes from Palette.
 * When input is missing, the list is left unchanged and nothing is reported.
 */
package app.payment.tracker

import android.content.Context
import androidx.compose.ui.text.font.FontWeight
import app.R.string
import app.locals.Palette
import app.payment.tracker.TransactionDetailsUIState.TransactionDetailsSection
import app.payment.tracker.TransactionDetailsUIState.TransactionDetailsSection.Account
import app.payment.tracker.TransactionDetailsUIState.TransactionDetailsSection.CheckImages
import app.payment.tracker.TransactionDetailsUIState.TransactionDetailsSection.CheckImages.ImageDetails
import app.payment.tracker.TransactionDetailsUIState.TransactionDetailsSection.Text
import app.payment5.TransactionDetailsEntity
import java.time.format.DateTimeFormatter

// The transaction date takes precedence; the sent date is only shown when it is missing.
internal fun appendDate(
    list: MutableList<TransactionDetailsSection>,
    context: Context,
    formatter: DateTimeFormatter,
    commonDetails: TransactionDetailsEntity.CommonDetailsEntity,
) {
    // There is no else branch, so when both dates are null no date row is added. If both dates are
    // set, only the transaction date row appears.
    when {
        commonDetails.transactionDate != null -> {
            // Both branches use the caller's formatter, so the display pattern is chosen outside
            // this function.
            list.add(
                Text(
                    title = context.getString(string.transaction_details_transaction_date),
                    value = formatter.format(commonDetails.transactionDate),
                    testKeyResId = string.keyValueWidgetTransactionDate,
                    color = Palette.getPrimaryTextColor(),
                    fontWeight = FontWeight.Medium,
                ),
            )
        }

        // This branch is reached only when transactionDate is null.
        commonDetails.sentDate != null -> {
            list.add(
                Text(
                    title = context.getString(string.transaction_details_sent_date),
                    value = formatter.format(commonDetails.sentDate),
                    testKeyResId = string.keyValueWidgetSentDate,
                    color = Palette.getPrimaryTextColor(),
                    fontWeight = FontWeight.Medium,
                ),
            )
        }
    }
}

/**
 * A null accountDetails adds nothing. Otherwise one Account section copies the main text, sub text
 * and logo URL unchanged.
 */
internal fun appendAccount(
    list: MutableList<TransactionDetailsSection>,
    context: Context,
    accountDetails: TransactionDetailsEntity.UniqueDetailsAccountEntity?,
) {
    accountDetails?.let { details ->
        list.add(
            Account(
                title = context.getString(string.transaction_details_account),
                accountTitle = details.accountMainText,
                accountSubTitle = details.accountSubText,
                accountLogoUrl = details.accountLogoUrl,
                testKeyResId = string.keyValueWidgetAccountType,
                color = Palette.getPrimaryTextColor(),
            )
        )
    }
}

// Only a complete front/back pair of images is shown.
internal fun appendCheckImages(
    list: MutableList<TransactionDetailsSection>,
    context: Context,
    imageDetails: List<TransactionDetailsEntity.ImageDetailsEntity>?,
) {
    // A null list, or one of any size other than two, leaves the list untouched. For example, one
    // or three images add no section.
    imageDetails?.let { details ->
        if (details.size == 2) {
            // Entry 0 gets the front test key and entry 1 the back test key, so the incoming order
            // decides which image is labelled front.
            list.add(
                CheckImages(
                    title = context.getString(string.transaction_details_check_images),
                    image1 = ImageDetails(
                        testKeyResId = string.keyValueWidgetCheckImageFront,
                        imageLabel = details[0].imageLabel,
                        objectSlug = details[0].objectSlug,
                        imageUrl = details[0].imageUrl,
                    ),
                    image2 = ImageDetails(
                        testKeyResId = string.keyValueWidgetCheckImageBack,
                        imageLabel = details[1].imageLabel,
                        objectSlug = details[1].objectSlug,
                        imageUrl = details[1].imageUrl,
                    ),
                    testKeyResId = string.keyValueWidgetCheckImages,
                )
            )
        }
    }
}
