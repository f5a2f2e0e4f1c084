/*
 * Holds one named survey parameter whose value carries a ValueType and text, marked for Moshi
 * JSON.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.webView

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SurveyParameter(val name: String, val value: SurveyParameterValue)
