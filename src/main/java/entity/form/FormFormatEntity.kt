package entity.form

import entity.SectionWithInputsEntity

/**
 * A stored inputs form: its title and message with its sections.
 */
data class FormFormatEntity(
    val form: FormInputsEntity,
    val sections: List<SectionWithInputsEntity>
)
