/*
 * Chooses which of two lists to show: scheduled or paid.
 */
package app.listmode

enum class ListMode {
    SCHEDULED,
    PAID,
}
