package app.card.type

/**
 * ItemKind has exactly two constants, so isPhysical and isVirtual are always opposite.
 */
fun ItemKind.isPhysical(): Boolean = this == ItemKind.Physical

fun ItemKind.isVirtual(): Boolean = this == ItemKind.Virtual
