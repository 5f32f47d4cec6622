package com.fenletix.stockpile

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.injection.HandlerModule
import com.fenletix.android.splash_screen.ApplicationPrepareService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as Android does (with the launch [intent]'s extras, if given): the launcher activity, the prepare service it starts and binds, then MainActivity. */
class AppStart(intent: Intent? = null) {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val service = Robolectric.buildService(ApplicationPrepareService::class.java).create().get()
    val splash: ActivityScenario<SplashScreenActivity>
    private val host = shadowOf(app)
    private fun binds() = host.boundServiceConnections.size + host.unboundServiceConnections.size
    private var bindsSeen = binds()

    init {
        host.setComponentNameAndServiceForBindService(
            ComponentName(app, ApplicationPrepareService::class.java), service.onBind(Intent()))
        splash = intent?.let { ActivityScenario.launch<SplashScreenActivity>(it.setClass(app, SplashScreenActivity::class.java)) }
            ?: ActivityScenario.launch(SplashScreenActivity::class.java)
    }

    /** Plays the host until the splash opens MainActivity, then opens it. */
    fun awaitMain(): ActivityScenario<MainActivity> {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            // Robolectric records each bind among the started services too; Android calls onStartCommand for the starts alone
            generateSequence { host.nextStartedService }.toList().drop(binds() - bindsSeen).forEach { service.onStartCommand(it, 0, 1) }
            bindsSeen = binds()
            host.nextStartedActivity?.let {
                splash.close()
                idleBackground()
                return ActivityScenario.launch<MainActivity>(it).also { idleBackground() }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        throw AssertionError("MainActivity was not opened")
    }

    companion object {
        /** Marks the landing page's intro showcase as seen, so its overlay does not cover the page. */
        fun introShowcaseSeen() {
            ApplicationProvider.getApplicationContext<Application>()
                .getSharedPreferences("material_showcaseview_prefs", android.content.Context.MODE_PRIVATE)
                .edit().putBoolean("LandingPage", true).commit()
        }

        /** Waits until the app's queue and background threads have run what was posted to them (seeding, status). */
        fun idleBackground() {
            shadowOf(HandlerModule.queueHandlerThread.looper).idle()
            shadowOf(HandlerModule.backgroundHandlerThread.looper).idle()
        }
    }
}
