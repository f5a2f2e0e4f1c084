package entity

import forminput.DatabaseInput

/**
 * A stored form section with the one input it holds, whichever of the three kinds it is.
 */
data class SectionWithInputsEntity(
    val section: SingleInputSectionEntity,
    val optionInput: OptionInputWithItemsEntity?,
    val datePickerInput: DatabaseInput.DatePickerInput?,
    val textInput: InputEntity.TextInputEntity?
)
