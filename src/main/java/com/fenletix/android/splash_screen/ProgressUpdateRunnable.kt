/*
 * Carries one progress report from the preparation service so it can be posted to a handler and
 * applied through the activity's updateProgress.
 */
package com.fenletix.android.splash_screen

class ProgressUpdateRunnable(
    private val activity: AbstractSplashScreenActivity,
    private val message: CharSequence,
    private val progress: Int,
    private val max: Int
) : Runnable {
    override fun run() {
        activity.updateProgress(progress, max, message)
    }
}
