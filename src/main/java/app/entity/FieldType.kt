package app.entity

/**
 * How a dynamic form field is entered: a choice list, radio buttons, a date, free text, or a label
 * only.
 */
enum class FieldType {
    SELECT,
    RADIO,
    DATE,
    TEXT,
    DISPLAY_LABEL,
}
