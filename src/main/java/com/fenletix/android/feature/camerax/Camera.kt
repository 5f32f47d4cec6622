/*
 * Shows a camera capture screen inside an alert dialog, wrapped in PermissionRequestWrapper with a
 * request for the CAMERA permission. CameraDialog passes its content to CameraPermissionWrapper,
 * which adds the permission and its explanation and rationale texts. The dialog's text slot hosts
 * a square CameraCapture preview, and each image file it produces is forwarded to onCapture.
 */
package com.fenletix.android.feature.camerax

import android.Manifest
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fenletix.android.ui.compose.PermissionRequestWrapper
import java.io.File

/**
 * Camera dialog
 *
 * @param file File?
 * @param onCancel () -> Unit
 * @param onCapture (File) -> Unit
 */
@Composable
fun CameraDialog(file: File? = null,
                 onCancel: () -> Unit,
                 onCapture: (File) -> Unit) = CameraPermissionWrapper {
    // The confirm button is empty, so the dialog ends either by dismissal, which calls onCancel,
    // or by CameraCapture delivering a file to onCapture.
    AlertDialog(onDismissRequest = onCancel,
                confirmButton = { },
                text = {
                    CameraCapture(modifier = Modifier.aspectRatio(1f),
                                  scaleType = PreviewView.ScaleType.FILL_CENTER,
                                  file = file,
                                  onImageFile = { onCapture(it) })
                })
}


/**
 * Qr code reader permission request wrapper
 * @param content @Composable () -> Unit
 */
@Composable
fun CameraPermissionWrapper(content: @Composable () -> Unit) =
    PermissionRequestWrapper(permissions = arrayOf(Manifest.permission.CAMERA),
                             explanation = "To scan code the app needs access to your camera.",
                             rationale = "This app needs access to your camera to scan barcodes.",
                             content = content)
