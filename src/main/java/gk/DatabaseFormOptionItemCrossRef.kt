/*
 * Holds a section id and a parent id that, if omitted, is built from it with no separator, so
 * section 7 gives FormOptionItemCrossRef7.
 */
package gk

data class DatabaseFormOptionItemCrossRef(
    val parentSectionId: Long,
    val parentId: String = "FormOptionItemCrossRef"+parentSectionId
)
