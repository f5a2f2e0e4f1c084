package model

/** Order of a conversation-entry query; [value] is sent as the query's direction. */
enum class SortDirection(val value: String) {
    Ascending("Ascending"),
    Descending("Descending"),
}
