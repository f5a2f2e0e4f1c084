package entity

/**
 * A stored form section with the one input it holds, whichever of the three kinds it is.
 */
data class SectionWithInputsEntity(
    val section: SingleInputSectionEntity,
    val optionInput: OptionInputWithItemsEntity?,
    val datePickerInput: InputEntity.DatePickerInputEntity?,
    val textInput: InputEntity.TextInputEntity?
)
