// Stand-in for the Google Places SDK's AutocompletePrediction (the served Places SDK needs Kotlin 2.4 and Compose 1.10).
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

/**
 * One place suggestion: its id and its primary (street) and secondary (city, state) texts.
 */
class AutocompletePrediction(
    val placeId: String,
    private val primaryText: String,
    private val secondaryText: String,
) {
    fun getFullText(style: CharacterStyle?): SpannableString =
        SpannableString(listOf(primaryText, secondaryText).filter { it.isNotEmpty() }.joinToString(", "))

    fun getPrimaryText(style: CharacterStyle?): SpannableString = SpannableString(primaryText)

    fun getSecondaryText(style: CharacterStyle?): SpannableString = SpannableString(secondaryText)
}
