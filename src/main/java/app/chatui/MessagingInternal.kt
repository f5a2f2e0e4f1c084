package app.chatui

/** Marks the messaging UI's internal classes: callers outside it opt in. */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class MessagingInternal
