/*
 * Four severities a toast can take, from Success to Error.
 */
package com.belrano.app.widgets.dialog

enum class ToastType {
  Success,
  Info,
  Warning,
  Error,
}
