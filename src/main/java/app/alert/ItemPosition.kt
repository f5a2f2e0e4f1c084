package app.alert

/** Where an item sits in its group, which decides the corners it is drawn with. */
enum class ItemPosition {
    FIRST,
    LAST,
    SINGLE,
    UNSPECIFIED
}
