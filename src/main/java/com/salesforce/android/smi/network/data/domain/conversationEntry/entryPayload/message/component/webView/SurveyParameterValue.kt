/*
 * Holds a survey parameter value as a ValueType plus its text; both fields are non-null.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.webView

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SurveyParameterValue(val valueType: ValueType, val textValue: String)
