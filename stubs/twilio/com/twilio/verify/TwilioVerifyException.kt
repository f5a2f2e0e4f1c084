// Stand-in for the Twilio Verify Android SDK (com.twilio:twilio-verify-android), which Maven Central does not serve.
package com.twilio.verify

class TwilioVerifyException(cause: Throwable, val errorCode: ErrorCode) : Exception(errorCode.message, cause) {
    enum class ErrorCode(val message: String) {
        NetworkError("{An error occurred while calling the API}"),
        MapperError("{An error occurred while mapping an entity}"),
        StorageError("{An error occurred while storing/loading an entity}"),
        InputError("{An error occurred while loading input}"),
        KeyStorageError("{An error occurred while generating/loading a key pair}"),
        InitializationError("{An error occurred while initializing a class}"),
        AuthenticationTokenError("{An error occurred while generating the token}")
    }
}
