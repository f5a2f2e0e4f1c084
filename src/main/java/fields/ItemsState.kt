/*
 * Patches the quote named by quoteSlug with the fields' answers as a key-to-value map.
 */
package fields

import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.repository.InternationalRepository
import app.result.DataResult

/** Stores the answered transfer requirements on a quote. */
class ItemsState(private val internationalRepository: InternationalRepository) {

    /**
     * associate keeps the later field when keys repeat: two fields keyed k send only the second
     * one's value.
     */
    suspend fun submitRequirements(quoteSlug: String, fields: List<DynamicFieldState>): DataResult<Unit> =
        internationalRepository.patchQuote(quoteSlug, fields.associate { it.dynamicFieldEntity.bvUniqueKey to it.inputValue })
}
