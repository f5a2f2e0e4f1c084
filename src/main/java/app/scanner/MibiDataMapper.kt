package app.scanner

import app.capture2.MibiDataInfo
import com.miteksystems.misnap.mibidata.MibiData

/**
 * Extension function to apply mibi data from MibiDataInfo to MibiData.
 * @param mibiDataInfo the mibi data to apply
 * @return the MibiData instance with applied data
 */
fun MibiData.applyMibiDataInfo(mibiDataInfo: MibiDataInfo): MibiData {
  // Each setter returns the MibiData, which allows the chain. Width and height go in as strings,
  // e.g. 1920 becomes "1920". The SDK version is the version name with "MiSnap " in front.
  return setAutocapture(mibiDataInfo.modeCode)
    .setDocument(mibiDataInfo.docType)
    .setTorch(mibiDataInfo.torchMode.name)
    .setImageWidth(mibiDataInfo.imageWidth.toString())
    .setImageHeight(mibiDataInfo.imageHeight.toString())
    .setAutofocus(mibiDataInfo.isAutoFocusSupported)
    .setContVideoFocus(mibiDataInfo.isVideoFocusSupported)
    .setContPictureFocus(mibiDataInfo.isPictureFocusSupported)
    .setMiSnapVersion(mibiDataInfo.versionName)
    .setSDKVersion("MiSnap ${mibiDataInfo.versionName}")
    .setOrientation(mibiDataInfo.mibiOrientationData.getOrientation())
    .setMiSnapResultCode(mibiDataInfo.resultName)
    .setWarnings(mibiDataInfo.warningsJson)
    .addUXPEvent(mibiDataInfo.captureType)
    .addUXPEvent(mibiDataInfo.mibiOrientationData.getUxpEvent())
    .addParameters(mibiDataInfo.miSnapParams)
}
