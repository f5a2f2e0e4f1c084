/*
 * View contract extending PresenterContract. It shows and hides DialogConfig dialogs and bottom
 * sheets, displays scan results, messages and result detail per ScannerMode, and drives the torch
 * and a countdown. It also exposes a Navigator and seven N_2 flows: camera, progress, scan, timer,
 * flash, document type and feedback.
 */
package app.accounts.nav;

import app.ui.base.PresenterContract;

import app.ui.amount.Navigator;

import app.dialog.DialogConfig;

import b.h_2;

import com.belrano.misnaplibrary.main.ScannerActivityResultContract;

import fm.N_2;

public interface ScannerView extends PresenterContract{

    void showDialog(DialogConfig dialog);

    void hideDialog(DialogConfig dialog);

    void showScanResult(ScannerActivityResultContract.ScanResult result);

    void refresh();

    void setTorchEnabled(boolean enabled);

    void showMessage(String message);

    Navigator getNavigator();

    void updateCountdown(long seconds);

    N_2 getCameraFlow();
    N_2 getProgressFlow();
    N_2 getScanFlow();
    N_2 getTimerFlow();
    N_2 getFlashFlow();
    N_2 getDocumentTypeFlow();
    N_2 getFeedbackFlow();

    /**
     * The h_2 here comes from package b, not the fm h_2 used by ScannerScreen.
     */
    void setListener(h_2 launcher);

    void showBottomSheet(DialogConfig dialog);

    void showResultDetail(ScannerActivityResultContract.ScannerMode scannerMode);

    void onCaptureFinished(boolean flashFired, long duration);

    void onCancel();
}
