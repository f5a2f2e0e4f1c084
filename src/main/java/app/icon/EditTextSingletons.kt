/*
 * Holds fixed composable lambdas, each showing one sample setup of an image, EditText or
 * PhoneNumberEditText. Keeping them as properties of one object means each lambda is created once
 * and reused, not rebuilt at every call site. Together the samples cover plain, preset, editable,
 * formatted, masked and phone input variants.
 */
package app.icon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.core.common.TextSource
import app.money.format.CurrencyVisualTransformation
import app.support.StringResources
import com.belrano.app.R

internal object EditTextSingletons {

    /**
     * The image is given an empty content description.
     */
    val lambda1: @Composable () -> Unit = {
        Image(
            painter = StringResources.painter(R.drawable.ic_bank_details),
            contentDescription = ""
        )
    }

    /**
     * Only the two required-looking arguments are given here, so every other EditText setting
     * keeps its default.
     */
    val lambda2: @Composable () -> Unit = {
        EditText(
            modifier = Modifier.background(Color.White),
            text = "EditText",
            label = TextSource.TextStr("Hint")
        )
    }

    /**
     * Same as the plain sample but with enabled set explicitly and a starting value.
     */
    val lambda3: @Composable () -> Unit = {
        EditText(
            modifier = Modifier.background(Color.White),
            text = "EditText",
            enabled = true,
            label = TextSource.TextStr("Hint"),
            initialText = "Initial Value"
        )
    }

    /**
     * A no-op onValueChange is passed, so any edits are dropped.
     */
    val lambda4: @Composable () -> Unit = {
        EditText(
            modifier = Modifier.background(Color.White),
            text = "EditText",
            onValueChange = {},
            label = TextSource.TextStr("Note"),
            initialText = "Looks great"
        )
    }

    /**
     * The currency used for formatting is read with stringResource, so this lambda must run in
     * composition; the error text is shown alongside a valid-looking amount.
     */
    val lambda5: @Composable () -> Unit = {
        EditText(
            modifier = Modifier.background(Color.White),
            text = "EditText",
            visualTransformation = CurrencyVisualTransformation(
                stringResource(R.string.limit_currency)
            ),
            label = TextSource.TextStr("Amount"),
            errorText = "Max limit for monthly spend is $310,000",
            onValueChange = {},
            initialText = "1500",
        )
    }

    /**
     * PasswordVisualTransformation masks what is displayed, so the initial text appears as hidden
     * characters.
     */
    val lambda6: @Composable () -> Unit = {
        EditText(
            modifier = Modifier.background(Color.White),
            text = "EditText",
            visualTransformation = PasswordVisualTransformation(),
            label = TextSource.TextStr("Password"),
            initialText = "Password",
            onValueChange = {},
        )
    }

    /**
     * The phone field takes testKey, hint, value and onTextChange rather than EditText's parameter
     * names.
     */
    val lambda7: @Composable () -> Unit = {
        PhoneNumberEditText(
            modifier = Modifier.background(Color.White),
            testKey = "EditText",
            hint = TextSource.TextStr("Phone"),
            value = "0500000000",
            onTextChange = {},
        )
    }

}
