package app.communication

/** Whether a step of a payment flow is submitting right now. */
enum class CommunicationState {
    IDLE,
    PROCESSING
}
