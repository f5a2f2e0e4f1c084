package telletix

/** What the chat feed shows above the input: someone typing, an unread message, or nothing. */
enum class ItemsState {
    None,
    Typing,
    Message,
}
