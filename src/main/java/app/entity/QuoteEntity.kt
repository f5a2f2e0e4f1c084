/*
 * Holds an exchange quote with rate, amounts, currency and optional dates; private fields leave
 * only id, slug, rate, sourceAmount, targetCurrency and the disclaimer flag readable outside.
 */
package app.entity

import app.util.empty
import java.time.LocalDateTime

data class QuoteEntity(
    val id: String,
    val slug: String,
    val exchangeRate: Double,
    private val expirationDate: LocalDateTime?,
    private val deliveryDate: LocalDateTime?,
    private val targetAmount: Double,
    val sourceAmount: Double,
    val targetCurrency: String,
    private val targetCountry: String,
    val shouldShowDisclaimer: Boolean
) {
    companion object FACTORY {
        /**
         * Builds a quote carrying only the given id: empty strings, zero rate and amounts, null
         * dates and no disclaimer.
         */
        fun createWithId(id: String): QuoteEntity {
            return QuoteEntity(
                id,
                String.empty,
                0.0,
                null,
                null,
                0.0,
                0.0,
                String.empty,
                String.empty,
                false
            )
        }
    }
}
