/*
 * Gson model holding the card image URL read from the CardImageUrl key.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

data class CardImageData(@SerializedName("CardImageUrl") val imageUrl: String?)
