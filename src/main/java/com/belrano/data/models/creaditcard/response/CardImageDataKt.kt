/*
 * Maps CardImageData to Alignment, passing an empty string for a null URL.
 */
@file:JvmName("CardImageDataKt")

package com.belrano.data.models.creaditcard.response

import app.creditcard3.Alignment

fun CardImageData.toCardImage() = Alignment(imageUrl ?: "")
