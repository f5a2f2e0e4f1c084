package app.conversation

/**
 * One page of conversations read by ConversationListRepository.readList / readListAsFlow.
 */
data class ConversationPage<T : ConversationInfo<U>, U : ConversationEntryInfo>(
    val conversations: List<T>,
)
