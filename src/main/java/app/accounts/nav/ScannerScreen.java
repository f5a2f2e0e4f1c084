/*
 * Callback contract for a scanner screen, extending DataCallback. It takes scan results from the
 * scanner's activity result contract and controls loading, flash, enabled state and a timer. It
 * shows alerts, options, error reasons and text per ScannerMode, and exposes one N_2 state flow
 * and seven flows of the fm h_2 type for button, banner, subtitle, hint, image, title and overlay.
 */
package app.accounts.nav;

import com.belrano.misnaplibrary.main.ScannerActivityResultContract;

import app.ui.base.DataCallback;

import analytics.events2.DepositCheckReporter;

import fm.N_2;
import fm.h_2;

public interface ScannerScreen extends DataCallback {

    void clearResults();
    void dismissAll();
    /**
     * Typed to the Success variant of ScanResult, so only successful results can be passed here.
     */
    void onSuccess(ScannerActivityResultContract.ScanResult.Success result);

    void navigateBack();

    void hideLoading();
    void setLoading(boolean go);

    void restart();

    void onBack();

    void setFlash(boolean enabled);

    void setEnabled(boolean enabled);
    N_2 getStateFlow();

    void setTimer(long duration, boolean visible);

    void showAlert(ScannerActivityResultContract.ScannerMode scannerMode);

    void showOption(ScannerActivityResultContract.ScannerMode scannerMode);

    /**
     * Takes both the scanner mode and an ErrorReason.
     */
    void showErrorReason(ScannerActivityResultContract.ScannerMode scannerMode, ScannerActivityResultContract.ErrorReason type);

    void showText(String displayText);

    h_2 getButtonFlow();

    h_2 getBannerFlow();

    h_2 getSubtitleFlow();

    h_2 getHintFlow();

    h_2 getImageFlow();

    h_2 getTitleFlow();

    h_2 getOverlayFlow();

    void showPaymentPrompt(DepositCheckReporter.FirstCheckDepositAction firstCheckDepositAction);

    void showSuccess(ScannerActivityResultContract.ScanResult.Success resultData);

    /**
     * Pairs the flash state with a duration value.
     */
    void onFlashToggle(boolean enabled, long duration);

}
