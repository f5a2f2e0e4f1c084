/*
 * Wraps the callback-based TwilioVerify push SDK and an MFA HTTP API behind suspending calls that
 * return DataResult values. Each SDK call runs inside a callbackFlow. Its success and error
 * callbacks each send one result and close the channel, and the caller takes the first value
 * emitted. If the SDK call throws synchronously, the throw is reported as an InitializationError
 * and sent as a failure. The batch operations first list all factors through signOut and then
 * delete or rename them one by one, while upload creates a factor and then confirms it by its sid.
 */
package app.mfa2

import com.twilio.verify.TwilioVerify
import com.twilio.verify.TwilioVerifyException
import com.twilio.verify.models.Challenge
import com.twilio.verify.models.ChallengeStatus
import com.twilio.verify.models.Factor
import com.twilio.verify.models.PushFactorPayload
import com.twilio.verify.models.UpdatePushChallengePayload
import com.twilio.verify.models.UpdatePushFactorPayload
import com.twilio.verify.models.VerifyPushFactorPayload
import com.belrano.data.models.twiliomfa.MFAAccessTokenData
import com.belrano.data.models.twiliomfa.MFAFactorVerificationData
import account2.AccountRepository
import app.crashreport.ErrorReporter
import app.error.asApiError
import app.logging.debugBanner
import app.result.DataError
import app.result.DataResult
import app.result.safeCall
import app.result.successOrNull
import app.result.toThrowable
import com.belrano.data.network.errors.BvNetworkError
import app.dispatch.DispatcherProvider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

/**
 * The HTTP calls run on the io dispatcher through safeCall, while the SDK calls are issued from
 * the collecting coroutine's own context.
 */
class PushFactorRepository(
	private val mfaPushApi: MfaApi,
	private val twilioVerify: TwilioVerify,
	private val bvCrashlytics: ErrorReporter,
	private val dispatcherProvider: DispatcherProvider
) : AccountRepository {

	/**
	 * Asks the MFA API whether the given factor is verified and returns the DataResult that
	 * safeCall produces.
	 */
	override suspend fun fetchSettings(factorId: String): DataResult<MFAFactorVerificationData> {
		return safeCall(dispatcherProvider.io) { mfaPushApi.isFactorVerified(factorId) }
	}

	/**
	 * Requests a new MFA access token from the API.
	 */
	override suspend fun fetchAll(): DataResult<MFAAccessTokenData> {
		return safeCall(dispatcherProvider.io) { mfaPushApi.createAccessToken() }
	}

	// Creates the push factor, then verifies it by its sid.
	override suspend fun upload(request: PushFactorPayload): DataResult<Unit> {
		// A null result means the creation flow ended without emitting, and it falls to the else
		// branch. A failure is rewrapped via toThrowable because the result type changes from
		// Factor to Unit.
		return when (val result = verifyPushFactorFlow(request)) {
			is DataResult.Success -> confirmFactor(result.value.sid)
			is DataResult.Failure -> DataResult.Failure(DataError.GeneralError(result.error.toThrowable()))
			else -> DataResult.Failure(DataError.GeneralError(Error("verifyPushFactor null")))
		}
	}

	/**
	 * firstOrNull is used here, so a flow that closes empty yields null instead of throwing.
	 * Unlike the other wrappers, this error callback does not call trackAndReportError.
	 */
	private suspend fun verifyPushFactorFlow(request: PushFactorPayload): DataResult<Factor>? =
		callbackFlow<DataResult<Factor>> {
			try {
				twilioVerify.createFactor(
					request,
					{ factorResponse ->
						trySend(DataResult.Success(factorResponse))
						// Closing right after the send completes the flow, so awaitClose returns
						// and the producer stops waiting for further callbacks.
						channel.close()
					},
					{ twilioVerifyException ->
						trySend(DataResult.Failure(DataError.GeneralError(twilioVerifyException)))
						channel.close()
					}
				)
			} catch (twilioVerifyException: Throwable) {
				// This covers a throw from createFactor itself rather than from a callback. It is
				// wrapped as an InitializationError and reported before the failure is sent.
				TwilioVerifyException(twilioVerifyException, TwilioVerifyException.ErrorCode.InitializationError).trackAndReportError()

				trySend(DataResult.Failure(DataError.GeneralError(twilioVerifyException.asApiError())))
				channel.close()
			}
			// callbackFlow requires awaitClose. Without it the block would finish before the
			// asynchronous callback delivers its result.
			awaitClose { }
		}.firstOrNull()


	/**
	 * Forwards the exception to the error reporter as a non-fatal BvNetworkError tagged
	 * TwilioVerifyException.
	 */
	private fun TwilioVerifyException.trackAndReportError() {
		bvCrashlytics.reportNonFatalError(BvNetworkError("TwilioVerifyException", printStackTrace().toString()))
	}

	/**
	 * first() suspends until a callback or the catch block sends a value, and it throws if the
	 * flow completes empty.
	 */
	override suspend fun changePassword(
		oldPassword: String,
		newPassword: String,
		change: ChallengeStatus
	): DataResult<Unit> = callbackFlow<DataResult<Unit>> {
		// Despite their names, newPassword is sent as the factor sid and oldPassword as the
		// challenge sid, with change as the new challenge status.
		val changePasswordRequest =
			UpdatePushChallengePayload(factorSid = newPassword, challengeSid = oldPassword, status = change)
		try {
			twilioVerify.updateChallenge(
				changePasswordRequest,
				{
					trySend(DataResult.Success(Unit))
					channel.close()
				},
				{ twilioVerifyException ->
					twilioVerifyException.trackAndReportError()

					trySend(DataResult.Failure(DataError.GeneralError(twilioVerifyException)))
					channel.close()
				}
			)
		} catch (twilioVerifyException: Throwable) {
			TwilioVerifyException(twilioVerifyException, TwilioVerifyException.ErrorCode.InitializationError).trackAndReportError()

			trySend(DataResult.Failure(DataError.GeneralError(twilioVerifyException.asApiError())))
			channel.close()
		}
		awaitClose()
	}.first()

	/**
	 * Passes username and password straight through as the first two arguments of getChallenge and
	 * returns the Challenge it delivers.
	 */
	override suspend fun signIn(
		username: String,
		password: String
	): DataResult<Challenge> = callbackFlow<DataResult<Challenge>> {
		try {
			twilioVerify.getChallenge(
				username,
				password,
				{
					trySend(DataResult.Success(it))
					channel.close()
				},
				{
					it.trackAndReportError()

					trySend(DataResult.Failure(DataError.GeneralError(it)))
					channel.close()
				}
			)
		} catch (twilioVerifyException: Throwable) {
			TwilioVerifyException(twilioVerifyException, TwilioVerifyException.ErrorCode.InitializationError).trackAndReportError()

			trySend(DataResult.Failure(DataError.GeneralError(twilioVerifyException.asApiError())))
			channel.close()
		}
		awaitClose()
	}.first()

	/**
	 * Returns every factor the SDK holds. clearCache and removeAccount both start from this list.
	 */
	override suspend fun signOut(): DataResult<List<Factor>> = callbackFlow<DataResult<List<Factor>>> {
		try {
			twilioVerify.getAllFactors(
				{
					trySend(DataResult.Success(it))
					channel.close()
				},
				{
					it.trackAndReportError()

					trySend(DataResult.Failure(DataError.GeneralError(it)))
					channel.close()
				}
			)
		} catch (twilioVerifyException: Throwable) {
			TwilioVerifyException(twilioVerifyException, TwilioVerifyException.ErrorCode.InitializationError).trackAndReportError()

			trySend(DataResult.Failure(DataError.GeneralError(twilioVerifyException.asApiError())))
			channel.close()
		}
		awaitClose()
	}.first()

	/**
	 * Deletes the listed factors sequentially, and every deletion runs even after an earlier one
	 * fails. An empty list yields Success.
	 */
	override suspend fun clearCache(): DataResult<Unit> =
		when (val result = signOut()) {
			is DataResult.Failure -> result
			is DataResult.Success -> {
				result.value.map { deleteFactor(it.sid).successOrNull() }.let { responses ->
					when {
						// For example, with three factors where the second deletion fails, the
						// mapped list is [Unit, null, Unit], so the result is a Failure.
						responses.contains(null) -> DataResult.Failure(DataError.GeneralError(Exception("Error in deleting factors")))
						else -> DataResult.Success(Unit)
					}
				}
			}
			else -> DataResult.Failure(DataError.GeneralError(Exception("Error in deleting factors")))
		}

	/**
	 * Renames a single factor by sending its sid together with the new name.
	 */
	suspend fun updateFactor(factor: Factor, name: String): DataResult<Unit> =
		callbackFlow {
			try {
				twilioVerify.updateFactor(
					UpdatePushFactorPayload(factor.sid, name),
					{
						trySend(DataResult.Success(Unit))
						channel.close()
					},
					{
						it.trackAndReportError()

						trySend(DataResult.Failure(DataError.GeneralError(it)))
						channel.close()
					}
				)
			} catch (twilioVerifyException: Throwable) {
				TwilioVerifyException(twilioVerifyException, TwilioVerifyException.ErrorCode.InitializationError).trackAndReportError()

				trySend(DataResult.Failure(DataError.GeneralError(twilioVerifyException.asApiError())))
				channel.close()
			}
			awaitClose()
		}.first()

	/**
	 * Gives every listed factor the same name by calling updateFactor on each in turn.
	 */
	override suspend fun removeAccount(name: String): DataResult<Unit> {
		return when (val result = signOut()) {
			is DataResult.Failure -> result
			is DataResult.Success ->
				result.value
					.map { updateFactor(it, name).successOrNull() }
					.let { responses ->
						when {
							// An empty factor list and a list where every update succeeded both
							// return Success. Any null result means at least one update failed.
							responses.isEmpty() -> DataResult.Success(Unit)
							responses.contains(null) -> DataResult.Failure(DataError.GeneralError(Exception("Error in updating factors")))
							else -> DataResult.Success(Unit)
						}
					}
			else -> DataResult.Failure(DataError.GeneralError(Exception("Error in updating factors")))
		}
	}


	/**
	 * Confirms a newly created factor by its sid. Its error callback only logs a debug banner and
	 * does not report, while the catch block does report.
	 */
	private suspend fun confirmFactor(factorSid: String): DataResult<Unit> =
		callbackFlow {
			try {
				twilioVerify.verifyFactor(
					VerifyPushFactorPayload(factorSid),
					{
						debugBanner("verifyPushFactor success")
						trySend(DataResult.Success(Unit))
						channel.close()
					},
					{

						debugBanner("verifyPushFactor error")
						trySend(DataResult.Failure(DataError.GeneralError(it)))
						channel.close()
					}
				)
			} catch (twilioVerifyException: Throwable) {
				TwilioVerifyException(twilioVerifyException, TwilioVerifyException.ErrorCode.InitializationError).trackAndReportError()

				trySend(DataResult.Failure(DataError.GeneralError(twilioVerifyException.asApiError())))
				channel.close()
			}
			// The awaitClose block only logs a banner when the flow ends.
			awaitClose {
				debugBanner("verifyPushFactor awaitClose")
			}
		}.first()


	/**
	 * Deletes one factor by its sid. clearCache calls this once for each listed factor.
	 */
	private suspend fun deleteFactor(factorSid: String): DataResult<Unit> =
		callbackFlow {
			try {
				twilioVerify.deleteFactor(
					factorSid,
					{
						trySend(DataResult.Success(Unit))
						channel.close()
					},
					{
						it.trackAndReportError()

						trySend(DataResult.Failure(DataError.GeneralError(it)))
						channel.close()
					}
				)
			} catch (twilioVerifyException: Throwable) {
				TwilioVerifyException(twilioVerifyException, TwilioVerifyException.ErrorCode.InitializationError).trackAndReportError()

				trySend(DataResult.Failure(DataError.GeneralError(twilioVerifyException.asApiError())))
				channel.close()
			}
			awaitClose()
		}.first()
}
