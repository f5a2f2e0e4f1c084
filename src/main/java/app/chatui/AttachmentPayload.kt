package app.chatui

/** A file the user picked to send in the chat, as the attachment menu hands it over. */
typealias AttachmentPayload = android.net.Uri
