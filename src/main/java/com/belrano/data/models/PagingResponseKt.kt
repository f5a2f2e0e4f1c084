package com.belrano.data.models

import paging.PagingEntity

/**
 * Converts a `PagingResponse<T>` to a `PagingEntity<R>` where `R` is the resulting
 * type of the conversion of a single item within the `results` list.
 *
 * @param T The type of objects within the original `PagingResponse.results` list.
 * @param R The target type of objects within the output `PagingEntity.results` list.
 * @param resultsEntity The list of converted items (of type `R`) that will be used
 * as the `results` for the resulting `PagingEntity`.
 * @return A new `PagingEntity<R>` containing the paging information from the
 * `PagingResponse` and the provided `resultsEntity`.
 */
fun <T, R> PagingResponse<T>.toEntity(resultsEntity: List<R>): PagingEntity<R> {
    // resultsEntity is used as given, so count still comes from the response and is never checked
    // against the list size. Null count becomes 0 and null links become empty strings.
    return PagingEntity(
        count = this.count ?: 0,
        next = this.next ?: "",
        previous = this.previous ?: "",
        results = resultsEntity
    )
}

/**
 * Converts a `PagingResponse<T>` to a `PagingEntity<R>` by applying a
 * transformation function to the entire list of items in the `results` field.
 *
 * @param T The type of objects within the original `PagingResponse.results` list.
 * @param R The target type of objects within the output `PagingEntity.results` list.
 * @param transformation A function that takes the original list of `T` objects
 * (the `results` list from the `PagingResponse`) and returns a new list of `R` objects.
 * @return A new `PagingEntity<R>` with paging information adapted from the
 * `PagingResponse` and the results transformed by the provided function.
 */
fun <T, R> PagingResponse<T>.toEntityTransformed(
    transformation: (List<T>) -> List<R>
): PagingEntity<R> {
    // The whole list goes to transformation at once, so it may filter, merge or reorder items.
    // count still reflects the response, not the returned list's size.
    return PagingEntity(
        count = this.count ?: 0,
        next = this.next ?: "",
        previous = this.previous ?: "",
        results = transformation(this.results) // Apply the transformation to the list of T
    )
}

/**
 * Converts a `PagingResponse<T>` to a `PagingEntity<R>` by applying a
 * mapping function to each individual item in the `results` list.
 *
 * This function is suitable when the entity representation (`R`) of an item (`T`)
 * is a one-to-one conversion.
 *
 * @param T The type of objects within the original `PagingResponse.results` list.
 * @param R The target type of objects within the output `PagingEntity.results` list.
 * @param transform A function that takes a single item of type `T` and returns
 * a single item of type `R`.
 * @return A new `PagingEntity<R>` with paging information adapted from the
 * `PagingResponse` and a list of mapped items.
 */
fun <T, R> PagingResponse<T>.toEntityMappedItems(
    transform: (T) -> R
): PagingEntity<R> {
    // One output item per input item, so the results size always matches the response. Null
    // handling is the same as in toEntity.
    return PagingEntity(
        count = this.count ?: 0,
        next = this.next ?: "",
        previous = this.previous ?: "",
        results = this.results.map { item -> transform(item) } // Apply transform to each item
    )
}
