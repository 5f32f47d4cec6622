/*
 * Shows the splash screen in Compose with progress text, a progress value and an optional
 * rooted-device warning, all read from the base class's view model, and starts MainActivity in
 * onFinish.
 */
package com.fenletix.stockpile

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import com.fenletix.android.splash_screen.AbstractSplashScreenActivity
import com.fenletix.stockpile.ui.theme.StockpileAndroidTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SplashScreenActivity : Hilt_SplashScreenActivity() {

    override val versionCode: Int = 2670

    /**
     * Left empty because createView renders the warning from the view model's
     * showRootedDeviceWarning flag.
     */
    override fun showRootedDeviceWarning() {
    }

    override fun createView() {
        setContent {
            val text by splashScreenViewModel.text.observeAsState("")
            // Until the view model emits a value, progress reads -1 and text is empty.
            val progress by splashScreenViewModel.progress.observeAsState(-1F)
            val showRootedDeviceWarning by splashScreenViewModel.showRootedDeviceWarning.observeAsState(false)
            StockpileAndroidTheme {
                // Continuing clears the warning flag before calling startup.
                SplashScreenActivityCompose(
                    progressText = text,
                    progress = progress,
                    showRootedDeviceWarning = showRootedDeviceWarning,
                    onContinue = {
                        splashScreenViewModel.showRootedDeviceWarning.value = false
                        startup()
                    }
                )
            }
        }
    }

    override fun onFinish() = startActivity(Intent(applicationContext, MainActivity::class.java))
}
