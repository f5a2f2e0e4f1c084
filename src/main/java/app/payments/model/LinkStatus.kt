/*
 * A payment link's status: Active, Inactive or Unknown.
 */
package app.payments.model

enum class LinkStatus {
    Active,
    Inactive,
    Unknown,
}
