/*
 * Four page phases: loading, error, success, and the idle default.
 */
package app.billdetails

sealed class PageState {
  data object Loading : PageState()
  data object Error : PageState()
  data object Success : PageState()
  data object Idle : PageState()
}
