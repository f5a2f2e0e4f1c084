/*
 * Whether an address entry is personal or business.
 */
package entity

enum class AddressInput {
    PERSONAL,
    BUSINESS,
}
