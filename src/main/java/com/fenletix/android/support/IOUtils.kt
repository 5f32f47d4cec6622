package com.fenletix.android.support

import java.io.InputStream
import java.io.OutputStream

/**
 * Copies the content of this input stream to a given output stream. Calls the [progress] method as it processes.
 */
@Suppress("BlockingMethodInNonBlockingContext")
fun InputStream.copyTo(out: OutputStream, bufferSize: Int, progress: (Long) -> Unit): Long {
    var length: Long = 0
    var bytesCopied: Long = 0
    // Progress is reported once with 0 before the first read, then after every write with the
    // running total.
    progress(bytesCopied)
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    // Only a negative result (end of stream) ends the loop. A zero-byte read keeps looping.
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        length += bytes

        bytesCopied += bytes
        progress(bytesCopied)

        bytes = read(buffer)
    }
    return length
}
