/*
 * Declares a parameterless composable function that emits no content.
 */
package widgets

import androidx.compose.runtime.Composable

@Composable
fun Easter(

) {


}
