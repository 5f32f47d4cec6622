/*
 * Intercepts back presses and, while confirm is true, asks whether to save, reporting each outcome
 * through onBack.
 */
package com.fenletix.android.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun SaveConfirmation(
    confirm: Boolean,
    onBack: (Boolean) -> Unit,
    isSaveAllowed: Boolean = true,
    title: String = stringResource(R.string.save_question_short),
    message: String = stringResource(R.string.save_question_long),
    onSave: () -> Unit
) {
    // A plain back press reports false, as dismissal does.
    BackPressHandler(onBackPressed = { onBack(false) })
    if (confirm)
        // Rejecting reports true without saving. Confirming runs onSave before reporting true.
        ConfirmationDialog(
            title = title,
            content = message,
            allowConfirm = isSaveAllowed,
            onDismiss = { onBack(false) },
            onReject = { onBack(true) },
            onConfirm = {
                onSave()
                onBack(true)
            }
        )
}
