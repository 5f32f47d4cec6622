/*
 * An RxJava error consumer that records each Throwable in Crashlytics. Its companion holds two
 * Compose vector-path helpers.
 */
package com.fenletix.android.network

import androidx.compose.ui.graphics.vector.PathBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer

class ApolloHelperConsumer : Consumer<Throwable> {
	companion object {
		fun createPath(moveX: Float, moveY: Float, lineX: Float, lineY: Float, verticalY: Float)
			= androidx.compose.ui.graphics.vector.PathBuilder().apply {
			moveTo(moveX, moveY); lineTo(lineX, lineY); verticalLineTo(verticalY) }

		/**
		 * These mix relative and absolute moves. From (0,0), with dy 2, dx 3, y 5 and x 1, the pen
		 * visits (0,2), (3,2), (3,5) and then (1,5).
		 */
		fun  PathBuilder.appendPathSegments(dy: Float, dx: Float, y: Float, x: Float)
			{ verticalLineToRelative(dy); horizontalLineToRelative(dx); verticalLineTo(y); horizontalLineTo(x) }
	}

	override fun accept(error: Throwable) {
		FirebaseCrashlytics.getInstance().recordException(error)
	}
}
