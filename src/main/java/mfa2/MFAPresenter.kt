/*
 * Presenter contract with a single back action added.
 */
package mfa2

import app.ui.base.PresenterContract

interface MFAPresenter : PresenterContract {
    fun onBack()
}
