/*
 * Models a slug error as a message and a numeric code, and converts it to and from a JSON string
 * with Gson.
 */
package com.belrano.data.network.errors

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class SlugEmptyError(
    @SerializedName("message")
    val message: String,
    @SerializedName("code")
    val code: Int
) {
    fun toJson(): String {
        return Gson().toJson(this)
    }

    companion object {
        const val USER_LOGGED_IN_EMPTY_SLUG_CODE = 667
        const val USER_LOGGED_OUT_NO_SLUG_CODE = 666
        /**
         * Holds both codes so that one contains check tells whether a code is either slug error.
         */
        val ERRORS_CODE_SET = setOf(USER_LOGGED_OUT_NO_SLUG_CODE, USER_LOGGED_IN_EMPTY_SLUG_CODE)

        /**
         * Malformed JSON makes Gson throw instead of returning an object.
         */
        fun fromJson(json: String): SlugEmptyError = Gson().fromJson(json, SlugEmptyError::class.java)
    }
}
