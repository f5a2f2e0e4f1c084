/*
 * Defines how a caller launches ScannerActivity and reads back what it returns. buildIntent packs
 * a ScanInput into intent extras under fixed string keys, sending the scanner mode as its ordinal,
 * which ScannerMode.fromOrdinal maps back. parseResult turns the result code and returned intent
 * into one ScanResult: a Success extra if present, else an Error extra, else Canceled. ScanResult
 * and ErrorReason subtypes are written to and read from Parcels by hand, so each writeToParcel
 * must write its fields in the same order its CREATOR reads them.
 */
package com.belrano.misnaplibrary.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import app.capture2.logDebug

class ScannerActivityResultContract : ActivityResultContract<ScannerActivityResultContract.ScanInput, ScannerActivityResultContract.ScanResult>() {
    companion object {
    }

    /**
     * Each field becomes one extra in buildIntent; the mode travels as an Int ordinal rather than
     * as the enum itself.
     */
    data class ScanInput(val scannerMode: ScannerMode,
                         val helpWindowAutoDisplayCountdownInMillis: Long,
                         val manualCaptureInitiallyAvailable: Boolean,
                         val allowResultImageRecycling: Boolean)

    sealed class ScanResult : Parcelable {
        data class Error(val errorReason: ErrorReason) : ScanResult() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The reason is written as a nested Parcelable; createFromParcel reads it back
                // with Error's class loader, and its !! throws if the parcel held null.
                dest.writeParcelable(errorReason, flags)
            }

            companion object CREATOR : Parcelable.Creator<Error> {
                override fun createFromParcel(parcel: Parcel) =
                    Error(parcel.readParcelable<ErrorReason>(Error::class.java.classLoader)!!)

                override fun newArray(size: Int) = arrayOfNulls<Error>(size)
            }
        }

        /**
         * A plain class rather than a data class, so two Success values with equal bytes are not
         * equal and the array is compared by reference.
         */
        class Success(val frameResult: ByteArray, val isAutoMode: Boolean) : ScanResult() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                with(dest) {
                    // Bytes first, then the flag, matching createFromParcel, whose arguments
                    // Kotlin evaluates left to right: createByteArray, then readInt.
                    writeByteArray(frameResult)
                    // The Boolean is stored as 1 or 0; on reading, any nonzero Int counts as true.
                    writeInt(if (isAutoMode) 1 else 0)
                }
            }

            companion object CREATOR : Parcelable.Creator<Success> {
                override fun createFromParcel(parcel: Parcel) =
                    Success(parcel.createByteArray()!!, parcel.readInt() != 0)

                override fun newArray(size: Int) = arrayOfNulls<Success>(size)
            }
        }

        object Canceled : ScanResult() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Writes one Int so the parcel is not empty for this case; createFromParcel reads
                // exactly one Int back to stay in step.
                dest.writeInt(1)
            }

            // Always resolves to the single Canceled instance
            @JvmField
            val CREATOR: Parcelable.Creator<Canceled> = object : Parcelable.Creator<Canceled> {
                override fun createFromParcel(parcel: Parcel): Canceled {
                    // The value is read only to move past it and is never checked.
                    parcel.readInt()
                    return Canceled
                }

                override fun newArray(size: Int) = arrayOfNulls<Canceled>(size)
            }
        }
    }

    /**
     * Delegates to buildIntent, which can also be called directly outside an ActivityResult
     * launcher.
     */
    override fun createIntent(context: Context, input: ScanInput): Intent =
        buildIntent(context, input)

    fun buildIntent(context: Context, input: ScanInput): Intent =
        Intent(context, ScannerActivity::class.java).apply {
            // CHECK_FRONT is sent as 0 and CHECK_BACK as 1, so reordering the enum constants
            // changes what a sent value means.
            putExtra("extra_param_scanner_mode", input.scannerMode.ordinal)
            putExtra(
                "extra_param_help_window_auto_display_time_in_millis",
                input.helpWindowAutoDisplayCountdownInMillis
            )
            putExtra(
                "extra_param_allow_manual_capture_initially",
                input.manualCaptureInitiallyAvailable
            )
            putExtra(
                "extra_param_allow_result_image_recycling",
                input.allowResultImageRecycling
            )
        }

    override fun parseResult(resultCode: Int, intent: Intent?): ScanResult {
        logDebug("Parse Result => Code: $resultCode, Intent: $intent")
        return if (resultCode == Activity.RESULT_OK) {
            // Success is checked first, so it wins if both extras are present; RESULT_OK with a
            // null intent or neither extra still yields Canceled.
            intent?.getParcelableExtra<ScanResult.Success>("extra_result_image_data") ?: intent?.getParcelableExtra<ScanResult.Error>(
                "extra_result_error"
            ) ?: ScanResult.Canceled
        } else {
            // Any other result code maps to Canceled without looking at the intent, so an Error
            // extra is ignored in that case.
            ScanResult.Canceled.also {
                logDebug("Parse Result => $it")
            }
        }
    }

    /**
     * Each subtype carries only a message and parcels it as a single String; the non-null
     * errorMessage means readString()!! gets back what was written.
     */
    sealed class ErrorReason : Parcelable {
        abstract val errorMessage: String

        data class CameraInit(override val errorMessage: String) : ErrorReason() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(errorMessage)
            }

            companion object CREATOR : Parcelable.Creator<CameraInit> {
                override fun createFromParcel(parcel: Parcel) =
                    CameraInit(parcel.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<CameraInit>(size)
            }
        }

        data class AutoCaptureFailure(override val errorMessage: String) : ErrorReason() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(errorMessage)
            }

            companion object CREATOR : Parcelable.Creator<AutoCaptureFailure> {
                override fun createFromParcel(parcel: Parcel) =
                    AutoCaptureFailure(parcel.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<AutoCaptureFailure>(size)
            }
        }

        data class ManualCaptureFailure(override val errorMessage: String) : ErrorReason() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(errorMessage)
            }

            companion object CREATOR : Parcelable.Creator<ManualCaptureFailure> {
                override fun createFromParcel(parcel: Parcel) =
                    ManualCaptureFailure(parcel.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<ManualCaptureFailure>(size)
            }
        }
    }

    enum class ScannerMode {
        CHECK_FRONT,
        CHECK_BACK;

        /**
         * For example 0 gives CHECK_FRONT, 1 gives CHECK_BACK, and 2 or -1 gives null; it reverses
         * the ordinal put by buildIntent.
         */
        companion object {
            // Returns null when no mode has the given ordinal
            fun fromOrdinal(ordinal: Int) = values().find { it.ordinal == ordinal }
        }
    }
}
