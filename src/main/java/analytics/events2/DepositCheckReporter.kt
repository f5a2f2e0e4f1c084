/*
 * Sends check-deposit analytics events through the injected reporter: screen and flow milestones,
 * submit outcomes with request id and amount, scanner capture results and errors, scanner UI
 * interactions, and choices in the first-deposit modal. Two nested types shape the params.
 * CaptureModes turns the auto flag for each side of the check into "auto", "manual" or "", and
 * FirstCheckDepositAction picks the modal event and carries its flag. Scanner events share a
 * "docType" param taken from scannerMode.name. The class holds no state besides the reporter, so
 * its methods can be called in any order.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter
import app.capture.CaptureMode
import app.deposit4.DepositAmountLimitEntity
import app.support.depositAccountLimitToString
import app.support.thermalStatusLabel
import app.support.toMap
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ErrorReason
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ScannerMode
import scan.state.ScannerState

class DepositCheckReporter(
    private val reporter: AnalyticsReporter,
) : ScreenTracker() {
    /**
     * Overrides the ScreenTracker hook and sends only a fixed view event, with no params.
     */
    override fun reportScreenView() {
        reporter.report(
            eventName = "deposit check screen",
            eventDescription = "User viewed deposit check screen",
        )
    }

    /**
     * Carries no amount; the entered value is sent only by the submit events further down.
     */
    fun reportAmountEntered() {
        reporter.report(
            eventName = "deposit checks amount entered",
            eventDescription = "User enters check amount",
        )
    }

    /**
     * Sends no params, so the limit that was exceeded is not recorded here; reportAccountLimit
     * sends the limits as a separate event.
     */
    fun reportAmountExceeded() {
        reporter.report(
            eventName = "deposit checks amount exceeded",
            eventDescription = "User check exceeds available limit",
        )
    }

    fun reportCaptureInitiated() {
        reporter.report(
            eventName = "deposit check capture initiated",
            eventDescription = "User initiates capturing of check images",
        )
    }

    /**
     * The whole limit report is the text built by depositAccountLimitToString, placed in
     * eventDescription rather than eventParams.
     */
    fun reportAccountLimit(limits: DepositAmountLimitEntity) {
        reporter.report(
            eventName = "Deposit check account limit",
            eventDescription = limits.depositAccountLimitToString(),
        )
    }

    /**
     * A null error is sent as an empty string, so the params map never holds null. The amount goes
     * in as a Double, and both capture modes are resolved through CaptureModes. Example: error
     * null, amount 120.0 and CaptureModes(true, false) give error "", captureModeFront "auto" and
     * captureModeBack "manual".
     */
    fun reportSubmitError(
        requestId: String,
        error: String?,
        amount: Double,
        captureAutoMode: CaptureModes,
    ) {
        reporter.report(
            eventName = "deposit check submit error",
            eventDescription = "deposit check submit error",
            eventParams =
                mapOf(
                    "requestID" to requestId,
                    "error" to (error ?: ""),
                    "amount" to amount,
                    "captureModeFront" to captureAutoMode.getFrontAutoMode(),
                    "captureModeBack" to captureAutoMode.getBackAutoMode(),
                ),
        )
    }

    /**
     * Unlike the other submit events, requestId and error are put into the description text and no
     * params are sent, e.g. "RequestID: r1, error: e".
     */
    fun reportSameCheckError(
        requestId: String,
        error: String,
    ) {
        reporter.report(
            eventName = "deposit check submit same check error",
            eventDescription = "RequestID: $requestId, error: $error",
        )
    }

    /**
     * Sends the same params as reportSubmitError, without the error key.
     */
    fun reportSubmitSuccess(
        requestId: String,
        amount: Double,
        captureAutoMode: CaptureModes,
    ) {
        reporter.report(
            eventName = "deposit check submit successful",
            eventDescription = "Check successfully deposited",
            eventParams =
                mapOf(
                    "requestID" to requestId,
                    "amount" to amount,
                    "captureModeFront" to captureAutoMode.getFrontAutoMode(),
                    "captureModeBack" to captureAutoMode.getBackAutoMode(),
                ),
        )
    }

    /**
     * Adds fromFirstCheckDepositFlow as a Boolean to the submit params, so submissions started
     * from the first-deposit modal can be told apart from the rest.
     */
    fun reportSubmitted(
        requestId: String,
        amount: Double,
        captureAutoMode: CaptureModes,
        fromFirstCheckDepositFlow: Boolean,
    ) {
        reporter.report(
            eventName = "deposit check submitted",
            eventDescription = "Check deposit submitted by user",
            eventParams =
                mapOf(
                    "requestID" to requestId,
                    "amount" to amount,
                    "captureModeFront" to captureAutoMode.getFrontAutoMode(),
                    "captureModeBack" to captureAutoMode.getBackAutoMode(),
                    "fromFirstCheckDepositFlow" to fromFirstCheckDepositFlow,
                ),
        )
    }

    /**
     * Fixed event with no params; it does not record which step the user left from.
     */
    fun reportExitFlow() {
        reporter.report(
            eventName = "deposit check exit flow",
            eventDescription = "User exits check deposit flow",
        )
    }

    /**
     * Fixed event with no params, sent from the success modal when capture ends.
     */
    fun reportCaptureExitSuccess() {
        reporter.report(
            eventName = "success modal at deposit check capture exit",
            eventDescription = "User finished deposit check process",
        )
    }

    /**
     * Can send two events in one call: a side-specific event for CHECK_FRONT or CHECK_BACK, then
     * always one auto or manual success event. Example: CHECK_BACK with isAutoCapture false sends
     * "deposit check back captured" and then the manual success event with docType "CHECK_BACK".
     * Any other mode sends only the second event.
     */
    fun reportMisnapCaptured(
        scannerMode: ScannerMode,
        isAutoCapture: Boolean,
    ) {
        // The side events carry no params, while the auto and manual events below carry the mode
        // name as docType.
        when (scannerMode) {
            ScannerMode.CHECK_FRONT ->
                reporter.report(
                    eventName = "deposit check front captured",
                    eventDescription = "Front image of check is captured",
                )

            ScannerMode.CHECK_BACK ->
                reporter.report(
                    eventName = "deposit check back captured",
                    eventDescription = "Back image of check is captured",
                )

            else -> {}
        }
        if (isAutoCapture) {
            reporter.report(
                eventName = "deposit check misnap sdk captured auto success",
                eventDescription = "deposit check misnap sdk captured auto success",
                eventParams = mapOf("docType" to scannerMode.name),
            )
        } else {
            reporter.report(
                eventName = "deposit check misnap sdk captured manual success",
                eventDescription = "deposit check misnap sdk captured manual success",
                eventParams = mapOf("docType" to scannerMode.name),
            )
        }
    }

    /**
     * scannerMode may be null, and docType is then sent as "". The chosen event name is also used
     * as the description.
     */
    fun reportMisnapError(
        scannerMode: ScannerMode?,
        error: ErrorReason,
    ) {
        // This when is an expression with no else, so it must cover every ErrorReason subtype; a
        // new subtype stops the code from compiling until it gets an event name here.
        val eventName =
            when (error) {
                is ErrorReason.AutoCaptureFailure -> "deposit check misnap sdk captured auto failure"
                is ErrorReason.CameraInit -> "deposit check misnap sdk camera init error"
                is ErrorReason.ManualCaptureFailure ->
                    "deposit check misnap sdk captured manual failure"
            }
        // Besides docType, the error's errorMessage is sent under the "error" key.
        reporter.report(
            eventName = eventName,
            eventDescription = eventName,
            eventParams = mapOf("docType" to (scannerMode?.name ?: ""), "error" to error.errorMessage),
        )
    }

    /**
     * Takes a non-null mode; the error string is passed through unchanged as a param.
     */
    fun reportBase64Error(
        scannerMode: ScannerMode,
        error: String,
    ) {
        reporter.report(
            eventName = "deposit check misnap sdk base 64 conversion error",
            eventDescription = "deposit check misnap sdk base 64 conversion error",
            eventParams = mapOf("docType" to scannerMode.name, "error" to error),
        )
    }

    /**
     * A null mode gives an empty docType, the same as in reportMisnapError.
     */
    fun reportMisnapCancellation(scannerMode: ScannerMode?) {
        reporter.report(
            eventName = "deposit check misnap sdk user cancellation",
            eventDescription = "deposit check misnap sdk user cancellation",
            eventParams = mapOf("docType" to (scannerMode?.name ?: "")),
        )
    }

    /**
     * Fixed event with no params; it marks the start of another deposit after a finished one.
     */
    fun reportNextCaptureInitiated() {
        reporter.report(
            eventName = "deposit check next capture initiated",
            eventDescription = "User starts another deposit check process",
        )
    }

    /**
     * Maps each scanner journey state to its own event. Every event sends docType from
     * scannerMode, and some add a field from the state. States that carry data are matched with
     * is; the plain button states are matched by equality. Any state not listed falls into the
     * empty else and sends nothing, so a new ScannerState needs its own branch here before it is
     * reported.
     */
    fun reportCaptureJourneyEvent(
        captureJourneyEvent: ScannerState,
        scannerMode: ScannerMode,
    ) {
        // Example: ButtonClickFlash with isOn true sends torchMode "on". DeviceThermalState sends
        // the label from thermalStatusLabel rather than the raw state. CameraUIData sends uiData
        // as the map returned by toMap, nested inside the params.
        when (captureJourneyEvent) {
            is ScannerState.CameraPermission ->
                reporter.report(
                    eventName = "deposit check misnap sdk camera permission result",
                    eventDescription = "deposit check misnap sdk camera permission result",
                    eventParams = mapOf("docType" to scannerMode.name, "isGranted" to captureJourneyEvent.isGranted),
                )

            is ScannerState.FlashHardware ->
                reporter.report(
                    eventName = "deposit check misnap sdk torch hardware availability",
                    eventDescription = "deposit check misnap sdk torch hardware availability",
                    eventParams = mapOf("docType" to scannerMode.name, "isAvailable" to captureJourneyEvent.isAvailable),
                )

            is ScannerState.DeviceThermalState ->
                reporter.report(
                    eventName = "deposit check misnap sdk device temperature",
                    eventDescription = "deposit check misnap sdk device temperature",
                    eventParams =
                        mapOf(
                            "docType" to scannerMode.name,
                            "thermalState" to
                                captureJourneyEvent.thermalState.thermalStatusLabel,
                        ),
                )

            is ScannerState.CameraUIData ->
                reporter.report(
                    eventName = "deposit check misnap sdk ui data",
                    eventDescription = "deposit check misnap sdk ui data",
                    eventParams = mapOf("docType" to scannerMode.name, "uiData" to captureJourneyEvent.uiData.toMap()),
                )

            is ScannerState.ButtonClickFlash ->
                reporter.report(
                    eventName = "deposit check misnap sdk button click flash",
                    eventDescription = "deposit check misnap sdk button click flash",
                    eventParams =
                        mapOf(
                            "docType" to scannerMode.name,
                            "torchMode" to if (captureJourneyEvent.isOn) "on" else "off",
                        ),
                )

            // From here on, each state that is matched without is sends only docType as its param.
            ScannerState.ButtonClickBack ->
                reporter.report(
                    eventName = "deposit check misnap sdk button click info",
                    eventDescription = "deposit check misnap sdk button click info",
                    eventParams = mapOf("docType" to scannerMode.name),
                )

            ScannerState.ButtonClickTips ->
                reporter.report(
                    eventName = "deposit check misnap sdk button click close",
                    eventDescription = "deposit check misnap sdk button click close",
                    eventParams = mapOf("docType" to scannerMode.name),
                )

            is ScannerState.ButtonClickModeToggle ->
                reporter.report(
                    eventName = "deposit check misnap sdk button click toggle capture mode",
                    eventDescription = "deposit check misnap sdk button click toggle capture mode",
                    eventParams =
                        mapOf(
                            "docType" to scannerMode.name,
                            "captureMode" to
                                when (captureJourneyEvent.scanMode) {
                                    // This inner when covers both CaptureMode values with no else,
                                    // so a new value must be given a string here; isAfterTips is
                                    // sent next to it as a Boolean.
                                    CaptureMode.AUTO -> "auto"
                                    CaptureMode.MANUAL -> "manual"
                                },
                            "isAfterTips" to captureJourneyEvent.isAfterTips,
                        ),
                )

            ScannerState.ButtonClickClose ->
                reporter.report(
                    eventName = "deposit check misnap sdk help screen auto displayed",
                    eventDescription = "deposit check misnap sdk help screen auto displayed",
                    eventParams = mapOf("docType" to scannerMode.name),
                )

            ScannerState.ButtonClickHelp ->
                reporter.report(
                    eventName = "deposit check misnap sdk help screen button click cancel",
                    eventDescription = "deposit check misnap sdk help screen button click cancel",
                    eventParams = mapOf("docType" to scannerMode.name),
                )

            ScannerState.ButtonClickManual ->
                reporter.report(
                    eventName = "deposit check misnap sdk help screen button click retry auto",
                    eventDescription = "deposit check misnap sdk help screen button click retry auto",
                    eventParams = mapOf("docType" to scannerMode.name),
                )

            // The name and the description are built from the same two joined literals, so the two
            // values stay identical.
            ScannerState.ButtonClickCancel ->
                reporter.report(
                    eventName =
                        "deposit check misnap sdk help screen button click capture" +
                            " manual",
                    eventDescription =
                        "deposit check misnap sdk help screen button click capture" +
                            " manual",
                    eventParams = mapOf("docType" to scannerMode.name),
                )

            else -> {
            }
        }
    }

    /**
     * params is built once, before the dispatch. Every action type therefore sends the same single
     * "hasTelreDor" flag that the action was constructed with.
     */
    fun reportFirstCheckDepositAction(action: FirstCheckDepositAction) {
        val params =
            mapOf(
                "hasTelreDor" to action.hasTelreDor,
            )
        // Because FirstCheckDepositAction is sealed, these three branches are the whole set, and
        // the subclass type alone picks the event name.
        when (action) {
            is FirstCheckDepositAction.BackAction ->
                reporter.report(
                    eventName = "first check deposit modal back clicked",
                    eventDescription = "first check deposit modal back clicked",
                    eventParams = params,
                )

            is FirstCheckDepositAction.ConnectTelreDorAction ->
                reporter.report(
                    eventName =
                        "first check deposit modal connect external accounts" +
                            " clicked",
                    eventDescription =
                        "first check deposit modal connect external accounts" +
                            " clicked",
                    eventParams = params,
                )

            is FirstCheckDepositAction.ContinueDepositAction ->
                reporter.report(
                    eventName =
                        "first check deposit modal continue deposit check clicked",
                    eventDescription =
                        "first check deposit modal continue deposit check clicked",
                    eventParams = params,
                )
        }
    }

    /**
     * The flag is stored in the base class and each subclass only passes it on, so the subclass
     * tells which modal button was used and hasTelreDor travels with it.
     */
    sealed class FirstCheckDepositAction(
        val hasTelreDor: Boolean,
    ) {
        /**
         * Reported as the continue-deposit click.
         */
        class ContinueDepositAction(
            hasTelreDor: Boolean,
        ) : FirstCheckDepositAction(hasTelreDor)

        /**
         * Reported as the connect external accounts click.
         */
        class ConnectTelreDorAction(
            hasTelreDor: Boolean,
        ) : FirstCheckDepositAction(hasTelreDor)

        /**
         * Reported as the modal back click.
         */
        class BackAction(
            hasTelreDor: Boolean,
        ) : FirstCheckDepositAction(hasTelreDor)
    }

    /**
     * Each side holds true, false or null. The getters turn that value into the string sent with
     * the submit events. Example: CaptureModes(true, null) gives front "auto" and back "".
     */
    class CaptureModes(
        private val frontAutoMode: Boolean?,
        private val backAutoMode: Boolean?,
    ) {
        /**
         * Both getters use the same mapping, so if one changes the other should change with it.
         */
        fun getFrontAutoMode() =
            when (frontAutoMode) {
                true -> "auto"
                false -> "manual"
                // Null turns into an empty string, so the key is still sent rather than dropped.
                null -> ""
            }

        fun getBackAutoMode() =
            when (backAutoMode) {
                true -> "auto"
                false -> "manual"
                null -> ""
            }
    }
}
