/*
 * Gson wrapper for optional flex terms under the flex key.
 */
package com.belrano.data.models.settings

import com.google.gson.annotations.SerializedName

data class TermsData(@SerializedName("flex") var flex: FlexTermsData? = null)
