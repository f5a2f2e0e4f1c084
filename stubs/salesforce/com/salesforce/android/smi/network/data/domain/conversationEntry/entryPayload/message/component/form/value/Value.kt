// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value

import java.net.URI

sealed class Value(val valueType: ValueType) {
    class TextValue(val textValue: String) : Value(ValueType.TextValue)
    class IntegerValue(val integerValue: Int) : Value(ValueType.IntegerValue)
    class DoubleValue(val doubleValue: Double) : Value(ValueType.DoubleValue)
    class UrlValue(val urlValue: URI) : Value(ValueType.UrlValue)
    class DateValue(val dateValue: String) : Value(ValueType.DateValue)
    class DateTimeValue(val dateTimeValue: String) : Value(ValueType.DateTimeValue)

    enum class ValueType { TextValue, IntegerValue, DoubleValue, UrlValue, DateValue, DateTimeValue }
}
