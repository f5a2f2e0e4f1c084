/*
 * Declares two dialog kinds, Common and Toast, as a plain enum.
 */
package com.belrano.app.widgets.dialog

enum class DialogType {
  Common,
  Toast,
}
