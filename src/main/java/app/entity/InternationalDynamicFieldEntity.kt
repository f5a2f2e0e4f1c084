/*
 * Describes one dynamic form field: its keys, type, display hints and validation rules.
 */
package app.entity

/**
 * Only bvUniqueKey, extFieldKey and fieldType must be passed; the rest default to false or null.
 */
data class InternationalDynamicFieldEntity(
    val bvUniqueKey: String,
    val extFieldKey: String,
    val fieldType: FieldType?,
    val isRequired: Boolean = false,
    val suggestedDisplayLabel: String? = null,
    val suggestedDisplayFormat: String? = null,
    val suggestedExample: String? = null,
    val refreshOnChange: Boolean = false,
    val minLength: Int? = null,
    val maxLength: Int? = null,
    val asyncValidationInfo: AsyncValidationInfoEntity? = null,
    val regexToValidate: String? = null,
    val allowedValues: List<DynamicFieldAllowedValueEntity>? = null
)
