// Stands in for Mitek MiSnap's MIBI data collector (com.miteksystems.misnap.mibidata.MibiData): the capture facts written into the JPEG.
package com.miteksystems.misnap.mibidata

import org.json.JSONArray
import org.json.JSONObject

class MibiData private constructor() {
    private var data = JSONObject()

    fun resetMibi() {
        data = JSONObject()
    }

    private fun put(key: String, value: Any?): MibiData = apply { data.put(key, value) }

    fun setAutocapture(value: String) = put("Autocapture", value)
    fun setDocument(value: String?) = put("Document", value)
    fun setTorch(value: String) = put("Torch", value)
    fun setImageWidth(value: String) = put("ImageWidth", value)
    fun setImageHeight(value: String) = put("ImageHeight", value)
    fun setAutofocus(value: Boolean) = put("Autofocus", value)
    fun setContVideoFocus(value: Boolean) = put("ContVideoFocus", value)
    fun setContPictureFocus(value: Boolean) = put("ContPictureFocus", value)
    fun setMiSnapVersion(value: String) = put("MiSnapVersion", value)
    fun setSDKVersion(value: String) = put("SDKVersion", value)
    fun setOrientation(value: String) = put("Orientation", value)
    fun setMiSnapResultCode(value: String) = put("MiSnapResultCode", value)
    fun setWarnings(value: JSONArray) = put("Warnings", value)
    fun addUXPEvent(event: String) = apply { data.accumulate("UXP", event) }
    fun addParameters(parameters: JSONObject?) = put("Parameters", parameters)

    fun getMibiData(): String = data.toString()

    companion object {
        private val instance = MibiData()

        @JvmStatic
        fun getInstance(): MibiData = instance
    }
}
