package app.icon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.core.common.TextSource
import app.money.format.CurrencyVisualTransformation
import app.support.StringResources
import com.belrano.app.R

/**
 * Each val holds one composable lambda, created once when the object initializes and shared by
 * every caller.
 */
internal object EditTextSingletons {

    val lambda1: @Composable () -> Unit = {
        Image(
            painter = StringResources.painter(R.drawable.ic_bank_details),
            contentDescription = ""
        )
    }

    val lambda2: @Composable () -> Unit = {
        EditText(
            modifier = Modifier.background(L0.I_2.b.g()),
            text = "EditText",
            hint = TextSource.TextStr("Hint")
        )
    }

    val lambda3: @Composable () -> Unit = {
        EditText(
            modifier = Modifier.background(L0.I_2.b.g()),
            text = "EditText",
            enabled = true,
            hint = TextSource.TextStr("Hint"),
            initialValue = "Initial Value"
        )
    }

    /**
     * Grid layout with the clear button switched off; the callbacks are no-ops.
     */
    val lambda4: @Composable () -> Unit = {
        EditText(
            modifier = Modifier.background(L0.I_2.b.g()),
            text = "EditText",
            isGridView = true,
            onResult = {},
            onDeleteValidationResult = { _, _ -> },
            hint = TextSource.TextStr("Note"),
            showClearButton = false,
            initialValue = "Looks great"
        )
    }

    /**
     * stringResource is composable, so the currency transformation has to be built inside the
     * lambda rather than beforehand; inputError puts the field in its error state.
     */
    val lambda5: @Composable () -> Unit = {
        EditText(
            modifier = Modifier.background(L0.I_2.b.g()),
            text = "EditText",
            visualTransformation = CurrencyVisualTransformation(
                stringResource(R.string.limit_currency)
            ),
            hint = TextSource.TextStr("Amount"),
            inputError = "Max limit for monthly spend is $310,000",
            onResult = {},
            initialValue = "1500",
            onDeleteValidationResult = { _, _ -> },
        )
    }

    /**
     * The visual transformation only masks what is drawn; the field's actual text stays
     * "Password".
     */
    val lambda6: @Composable () -> Unit = {
        EditText(
            modifier = Modifier.background(L0.I_2.b.g()),
            text = "EditText",
            visualTransformation = PasswordVisualTransformation(),
            hint = TextSource.TextStr("Password"),
            initialValue = "Password",
            onResult = {},
            onDeleteValidationResult = { _, _ -> }
        )
    }

    val lambda7: @Composable () -> Unit = {
        PhoneNumberEditText(
            modifier = Modifier.background(L0.I_2.b.g()),
            text = "EditText",
            hint = TextSource.TextStr("Phone"),
            initialValue = "0500000000",
            onResult = {},
            onDeleteValidationResult = { _, _ -> }
        )
    }

}
