package app.promotion.repository

import com.belrano.data.models.promotion.PromotionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * In-memory cache of the company's promotions; null until the first fetch is stored.
 */
class BillLocalSource {
    private val promotions = MutableStateFlow<List<PromotionData>?>(null)

    fun observePromotions(): Flow<List<PromotionData>?> = promotions

    fun getCachedPromotions(): List<PromotionData>? = promotions.value

    fun cachePromotions(data: List<PromotionData>) {
        promotions.value = data
    }

    fun clear() {
        promotions.value = null
    }
}
