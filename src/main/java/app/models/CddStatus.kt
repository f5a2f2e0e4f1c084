/*
 * Names the CDD states: None and two states pending on the client.
 */
package app.models

enum class CddStatus {
    None,
    PendingClient,
    PendingClient30
}
