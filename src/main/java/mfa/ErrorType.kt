/*
 * Error kinds carried by MfaState.Error and MfaStep.Failed.
 */
package mfa

enum class ErrorType {
    WrongPinCode,
    TooManyTries,
    PinCodeValidation,
    Unknown,
}
