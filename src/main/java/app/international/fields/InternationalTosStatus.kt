package app.international.fields

/**
 * Whether the user still has to accept the international payment terms.
 */
enum class InternationalTosStatus {
    Accepted,
    NotNeeded,
    Required,
}
