/*
 * Names the kind of flow: ADD, DELETE or VERIFY.
 */
package plaid

enum class FlowType {
    ADD,
    DELETE,
    VERIFY,
}
