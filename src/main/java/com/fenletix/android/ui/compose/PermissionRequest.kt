/*
 * Gates Compose content behind a set of runtime permissions using Accompanist's
 * multiple-permissions state. When every permission is granted, content is shown. Otherwise a
 * message is chosen and passed, with a callback that launches the permission request, to
 * permissionNotAvailableContent, or to the Rationale dialog when that slot is null. The dialog's
 * button calls the same callback to ask again.
 */
package com.fenletix.android.ui.compose

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionRequestWrapper(vararg permissions: String, rationale: String, explanation: String, partialRationale: String? = null,
    permissionNotAvailableContent: (@Composable (String, () -> Unit) -> Unit)? = { text, onRequestPermission ->
        Rationale(text, onRequestPermission)
    },
    content: @Composable () -> Unit = { },) {
    val permissionsList = permissions.toList()
    val mutableMultiplePermissionState = rememberMultiplePermissionsState(permissionsList)

    // Some, but not all, of several permissions are granted
    val permissionsMoreThanOne = mutableMultiplePermissionState.permissions.size > 1 &&
            mutableMultiplePermissionState.permissions.size != mutableMultiplePermissionState.revokedPermissions.size

    if (mutableMultiplePermissionState.allPermissionsGranted) {
        content()
    } else {
        // partialRationale wins only when more than one permission was asked and some are granted:
        // with 2 asked and 1 revoked, 2 != 1 gives true. Otherwise explanation is used when
        // shouldShowRationale is false, else rationale.
        val textToShow = when {
            permissionsMoreThanOne && partialRationale != null -> partialRationale
            !mutableMultiplePermissionState.shouldShowRationale -> explanation
            else -> rationale
        }
        permissionNotAvailableContent?.let { notAvailableContent ->
            val onRequestPermission = remember(mutableMultiplePermissionState) {
                mutableMultiplePermissionState::launchMultiplePermissionRequest
            }
            notAvailableContent(textToShow, onRequestPermission)
        } ?: run {
            val onRequestPermission = remember(mutableMultiplePermissionState) {
                mutableMultiplePermissionState::launchMultiplePermissionRequest
            }
            Rationale(textToShow, onRequestPermission)
        }
    }
}

/**
 * The default permission rationale UI: a dialog showing the given text with a button
 * re-triggering the permission request.
 *
 * @param rationale Text shown in the dialog
 * @param onRequestPermission function that will be called to re-trigger a permission request
 *
 */
@Composable
internal fun Rationale(rationale: String, onRequestPermission: () -> Unit) {
    // onDismissRequest does nothing, so tapping outside or pressing back leaves the dialog open
    // until the permissions are granted and content replaces it.
    AlertDialog(
        onDismissRequest = { /* Don't */ },
        confirmButton = {
            Button(onClick = onRequestPermission) {

            }
        },
        title = { },
        text = {
            Text(rationale)
        }
    )
}
