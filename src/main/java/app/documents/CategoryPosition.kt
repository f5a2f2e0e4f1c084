/*
 * Three positions an item can take: first, last, or neither.
 */
package app.documents

enum class CategoryPosition {
    FIRST,
    LAST,
    UNSPECIFIED,
}
