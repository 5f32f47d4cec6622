/*
 * Composables that show a CameraX preview and add either barcode analysis or still capture to it,
 * plus suspend helpers that bind use cases and take a photo. CameraPreview creates a PreviewView
 * and a Preview use case wired to its surface, then either hands that use case to its caller or
 * binds it itself. CameraBarcode and CameraCapture keep the preview use case in state. When
 * CameraPreview reports its own, the LaunchedEffect keyed on that state reruns
 * rebindCameraProvider, which unbinds everything and binds the preview together with the analysis
 * or capture use case. BarcodeLens only paints a shaded frame over whatever it wraps.
 */
package com.fenletix.android.feature.camerax

import android.content.Context
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

var fakeBarcode: String? = null

/**
 * Draws content and, when enabled, a shaded frame over it that leaves a central window with a
 * vertical line through its center. The frame relies on Row and Column giving each unweighted
 * child only the space left by earlier children, so each fillMax fraction applies to what remains.
 */
@Composable
fun BarcodeLens(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    shadeColor: Color = Color(0x80000000),
    scannerColor: Color = Color.Red,
    scannerWidth: Dp = 2.dp,
    borderProportion: Float = 0.2f,
    content: @Composable () -> Unit
) {
    // Box stacks children in order, so the shades drawn after content() lie on top of it.
    Box(modifier = modifier.wrapContentSize()) {
        content()
        if (isEnabled) {
            Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Start) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(borderProportion)
                        .fillMaxHeight()
                        .background(shadeColor), verticalArrangement = Arrangement.Top
                ) {
                }
                // Fraction of the remaining space left for the middle part, so that the opposite shade equals the first one
                val middleProportion = 1f - borderProportion / (1f - borderProportion)
                // With borderProportion 0.2, the left shade takes 0.2 of the width, leaving 0.8.
                // middleProportion is then 1 - 0.2/0.8 = 0.75, so the window gets 0.6 and the
                // right shade the last 0.2. middleProportion stays within 0..1 only while
                // borderProportion is at most 0.5, and at 0.5 the window has no width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(middleProportion)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // Drawn before the shading column below, so the top and bottom shades cover
                    // its ends and the line only shows inside the window.
                    Box(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight()
                            .border(width = scannerWidth, color = scannerColor, shape = RectangleShape)
                    )
                    // Same split vertically: the top shade takes borderProportion of the height,
                    // the transparent gap takes middleProportion of the rest, and the bottom shade
                    // takes whatever is left.
                    Column(modifier = Modifier.fillMaxSize()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(borderProportion)
                                .background(shadeColor)
                        ) {
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(middleProportion)
                        ) {
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(shadeColor)
                        ) {
                        }
                    }
                }
                // Fills the width left after the left shade and the window, which matches the left
                // shade's width.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(shadeColor), verticalArrangement = Arrangement.Top
                ) {
                }
            }
        }
    }
}

/**
 * Shows a preview with ML Kit barcode analysis for all formats, plus a snackbar holding the text
 * returned by onBarcode.
 */
@Composable
fun CameraBarcode(
    modifier: Modifier = Modifier,
    initialMessage: String? = "No Barcode detected",
    delayBetweenCapture: Long = 2_000L,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
    withBarcodeScannerLens: Boolean = false,
    onBarcode: (String) -> String?
) {
    val context = LocalContext.current
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // A null initialMessage hides the snackbar until the first callback. After that the
        // message is never null, because a null from onBarcode is stored as an empty string, which
        // still shows an empty snackbar.
        val message = remember { mutableStateOf(initialMessage) }
        // Placeholder preview with no surface provider. CameraPreview replaces it with one wired
        // to its PreviewView.
        val previewUseCase = remember { mutableStateOf<UseCase>(Preview.Builder().build()) }
        // remember has no keys, so the scanner, the analyzer, delayBetweenCapture and this
        // onBarcode are fixed at first composition, and later values of those parameters are
        // ignored.
        val barcodeUseCase = remember {
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            val options = BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build()
            val scanner = BarcodeScanning.getClient(options)
            mutableStateOf(analysis.apply {
                val lastAnalyzedTimestamp = AtomicLong(0L)
                val lastValue = AtomicReference<String?>(null)
                // Analysis runs on its own single-thread executor. Frames that arrive while the
                // analyzer is busy are dropped rather than queued, as the keep-only-latest
                // strategy requires.
                setAnalyzer(
                    Executors.newSingleThreadExecutor(),
                    BarcodeAnalyzer(scanner, { message.value = onBarcode(it) ?: "" },
                        lastAnalyzedTimestamp, lastValue, delayBetweenCapture)
                )
            })
        }
        // The lens covers only the preview, not the snackbar drawn after it.
        BarcodeLens(isEnabled = withBarcodeScannerLens) {
            CameraPreview(
                modifier = Modifier,
                scaleType = scaleType,
                cameraSelector = cameraSelector,
                onUseCase = { useCase -> previewUseCase.value = useCase })
        }
        if (message.value != null) {
            Snackbar(modifier = Modifier.align(Alignment.BottomCenter)) {
                Text(message.value ?: "", modifier = Modifier.align(Alignment.Center))
            }
        }
        // Keyed on the preview use case, so binding runs once with the placeholder and again once
        // CameraPreview reports its own. Each run unbinds everything first.
        LaunchedEffect(previewUseCase.value) {
            rebindCameraProvider(context, lifecycleOwner, cameraSelector, previewUseCase.value,
                barcodeUseCase.value)
        }
    }
}

/**
 * Full-size preview with a round, empty button at the bottom that starts a capture through
 * CaptureAction, passing it the target file and onImageFile.
 */
@Composable
fun CameraCapture(
    modifier: Modifier = Modifier,
    file: File? = null,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
    onImageFile: (File) -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        val previewUseCase = remember { mutableStateOf<UseCase>(Preview.Builder().build()) }
        // Kept in state so the same instance is both bound to the camera and handed to
        // CaptureAction.
        val imageCaptureUseCase = remember {
            mutableStateOf(ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).build())
        }
        CameraPreview(
            modifier = Modifier.fillMaxSize(),
            scaleType = scaleType,
            cameraSelector = cameraSelector,
            onUseCase = { useCase -> previewUseCase.value = useCase })
        Button(
            onClick = {
                coroutineScope.launch {
                    // CaptureAction receives the state holder rather than its value. It runs in
                    // the composition's scope, so leaving the composition cancels it.
                    CaptureAction(context, file, imageCaptureUseCase, onImageFile).run()
                }
            }, modifier = Modifier
                .wrapContentSize()
                .padding(16.dp)
                .align(Alignment.BottomCenter), shape = CircleShape) {}
        // Reruns when CameraPreview supplies its preview, so the capture use case is bound
        // alongside the preview that is actually on screen.
        LaunchedEffect(previewUseCase.value) {
            rebindCameraProvider(context, lifecycleOwner, cameraSelector, previewUseCase.value,
                imageCaptureUseCase.value)
        }
    }
}

/**
 * AndroidView's factory runs only when the view is created, so later changes to scaleType,
 * cameraSelector or onUseCase are not applied to an existing preview.
 */
@Composable
fun CameraPreview(
    modifier: Modifier = Modifier,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
    onUseCase: ((useCase: UseCase) -> Unit)? = null
) {
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    AndroidView(factory = { context ->
        val previewView = PreviewView(context).apply { this.scaleType = scaleType }
        previewView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val previewUseCase = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
        onUseCase?.invoke(previewUseCase) ?: coroutineScope.launch {
            // onUseCase returns Unit, which is never null, so this branch binds the preview here
            // only when no onUseCase is given.
            PreviewBindAction(context, lifecycleOwner, cameraSelector, previewUseCase).run()
        }
        previewView
    }, modifier = modifier)
}

/**
 * Waits for the process-wide camera provider, then replaces every bound use case with the given
 * ones for this lifecycle owner.
 */
internal suspend fun rebindCameraProvider(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    cameraSelector: CameraSelector,
    vararg useCases: UseCase
) {
    // The listener runs on the main executor once the future completes. This call stays suspended
    // until CameraProviderRunnable resumes the continuation, and suspendCoroutine does not react
    // to cancellation meanwhile.
    val cameraProvider = suspendCoroutine<ProcessCameraProvider> { continuation ->
        ProcessCameraProvider.getInstance(context).also { future ->
            future.addListener(CameraProviderRunnable(future, continuation), ContextCompat.getMainExecutor(context))
        }
    }
    try {
        // unbindAll removes use cases bound by any caller, so two of these screens cannot hold the
        // camera at once. The bind call then attaches all given use cases together.
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, *useCases)
    } catch (e: Exception) {
        // Binding failures, such as no camera matching the selector, are recorded and swallowed.
        // Because unbindAll already ran, nothing stays bound.
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Creates the output file on the IO dispatcher, then suspends until TakePictureCallback resumes
 * with the result for photoFile. executor is where CameraX runs that callback.
 */
internal suspend fun takePicture(
    capture: ImageCapture,
    executor: Executor,
    file: File?
): File {
    val photoFile = withContext(Dispatchers.IO) { createPhotoFile(file) }
    return suspendCoroutine<File> { continuation ->
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(photoFile).build(), executor,
            TakePictureCallback(continuation, photoFile)
        )
    }
}
