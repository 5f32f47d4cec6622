/*
 * Returns the given file or a new temp .jpg; creation failures go to Crashlytics and fall back to
 * /dev/null.
 */
package com.fenletix.android.feature.camerax

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File

internal fun createPhotoFile(file: File?): File =
    runCatching { file ?: File.createTempFile("image", ".jpg") }
        .onFailure { e -> FirebaseCrashlytics.getInstance().recordException(e) }
        .getOrDefault(File("/dev/null"))
