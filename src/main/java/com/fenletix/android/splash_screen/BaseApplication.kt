/*
 * Sets up the application process: onCreate pulls a HiltWorkerFactory out of the Hilt singleton
 * component and keeps it in workerFactory, and WorkManager later receives it through
 * workManagerConfiguration. After that, onCreate registers a do-nothing handler for one action,
 * instantiates the application concerns, attaches the lifecycle-aware ones to
 * ApplicationLifecycleOwner and then moves that owner to CREATED. Because workerFactory is
 * lateinit, workManagerConfiguration must only be read after onCreate has assigned it.
 */
package com.fenletix.android.splash_screen

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.Lifecycle
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import com.fenletix.android.concerns.ApplicationConcern
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.injection.ApplicationLifecycleOwner
import com.fenletix.android.interaction.Action
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.EarlyEntryPoint
import dagger.hilt.android.internal.Contexts
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.Preconditions
import dagger.hilt.internal.TestSingletonComponentManager

open class BaseApplication : MultiDexApplication(), Configuration.Provider {
    /**
     * The test branch of onCreate checks for this annotation before it reads this entry point from
     * the early singleton component.
     */
    @EarlyEntryPoint
    @InstallIn(SingletonComponent::class)
    interface ApplicationEarlyEntryPoint {
        val workerFactory: HiltWorkerFactory
    }

    /**
     * Assigned once in onCreate; reading it earlier, as workManagerConfiguration does, throws
     * because it is lateinit.
     */
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * A new Configuration is built on every read, each using the stored factory so WorkManager
     * creates workers through Hilt.
     */
    final override val workManagerConfiguration: Configuration
        get() {
            val configuration = Configuration.Builder()
            configuration.setWorkerFactory(workerFactory)
            return configuration.build()
        }

    override fun onCreate() {
        super.onCreate()
        // Dagger initialisation
        val workerFactoryLocal: HiltWorkerFactory
        val contextApplication: Application = Contexts.getApplication(this)
        // Stops start-up if the application context is not a Hilt application, since the component
        // manager below is reached through that interface.
        Preconditions.checkState(
            contextApplication is GeneratedComponentManagerHolder,
            "Expected application to implement GeneratedComponentManagerHolder. Check that you're passing in an application context that uses Hilt. Application class found: %s",
            contextApplication.javaClass
        )
        val componentManager: GeneratedComponentManager<*> =
            (contextApplication as GeneratedComponentManagerHolder).componentManager()

        componentManager.let { componentManagerLocal ->
            if (componentManagerLocal is TestSingletonComponentManager) {
                var hasEarlyEntryPointAnnotation = false
                for (annotation in ApplicationEarlyEntryPoint::class.java.annotations) {
                    if (annotation.annotationClass.java == EarlyEntryPoint::class.java) {
                        hasEarlyEntryPointAnnotation = true
                        break
                    }
                }
                Preconditions.checkState(
                    hasEarlyEntryPointAnnotation,
                    "%s should be called with EntryPoints.get() rather than EarlyEntryPoints.get()",
                    ApplicationEarlyEntryPoint::class.java.getCanonicalName()
                )

                workerFactoryLocal =
                    ApplicationEarlyEntryPoint::class.java.cast(componentManagerLocal.earlySingletonComponent()).workerFactory
            } else {
                // Otherwise the regular singleton component supplies the entry point.
                workerFactoryLocal =
                    EntryPoints.get(contextApplication, ApplicationEarlyEntryPoint::class.java).workerFactory
            }

        }
        workerFactory = workerFactoryLocal
        // Actions
        Action.run {
            register(this@BaseApplication, R.id.action_show_application) { _, _ ->
                // Do absoluttely nothing
            }
        }

        // Concerns
        ConcernRegistry.instantiateAll(this, ApplicationConcern::class, emptySet())
            .asSequence()
            .filterIsInstance<LifecycleAwareConcern>()
            .forEach { it.onAttach(ApplicationLifecycleOwner) }
        // Set only after every lifecycle-aware concern has been attached to the owner.
        ApplicationLifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }
}
