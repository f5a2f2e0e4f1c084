/*
 * Gson model of one page of results; count and the next and previous page links may be missing,
 * but results may not.
 */
package com.belrano.data.models

import com.google.gson.annotations.SerializedName

data class PagingResponse<T>(
    @SerializedName("count")
    val count: Int?,
    @SerializedName("next")
    val next: String?,
    @SerializedName("previous")
    val previous: String?,
    @SerializedName("results")
    val results: List<T>
) {
    /**
     * Keeps count and both links untouched and converts each item, so page metadata carries over
     * when the item type changes.
     */
    fun <R> map(transform: (T) -> R): PagingResponse<R> {
        return PagingResponse(
            count = count,
            next = next,
            previous = previous,
            results = results.map(transform)
        )
    }
}
