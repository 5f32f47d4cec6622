/*
 * Checks which concerns ConcernRegistry creates for an activity and for a fragment. Factories
 * registered per kind and feature add each new Recorder to a list in creation order, and each
 * Recorder logs the starts it sees. A test can therefore check both which features were made and
 * that they follow the host's lifecycle.
 */
package com.fenletix.android.concerns

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConcernRegistryTest {

    /**
     * Implements all three concern kinds, so one factory serves the activity and the fragment
     * tests; it records only onStart.
     */
    class Recorder(val feature: String) : ActivityConcern, FragmentConcern, LifecycleAwareConcern {
        val events = mutableListOf<String>()
        override fun onStart(owner: LifecycleOwner) { events.add("start") }
    }

    /** A fragment joined to the registry as its injection does, right after attaching. */
    class FeatureFragment : Fragment() {
        override fun onAttach(context: android.content.Context) {
            super.onAttach(context)
            // Runs after super.onAttach, so the fragment is already attached when the registry
            // receives it.
            ConcernRegistry.Fragment(this).onAttach(this)
        }
    }

    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time.
     */
    private val created = mutableListOf<Recorder>()

    private fun register(kind: kotlin.reflect.KClass<*>, feature: String, isDefault: Boolean = false) =
        ConcernRegistry.register(kind, feature, isDefault) { Recorder(feature).also { created.add(it) } }

    @Test
    fun createsTheConcernsOfAnActivityByFeature() {
        register(ActivityConcern::class, "concernFeatureDefault")
        register(ActivityConcern::class, "kindDefault", isDefault = true)
        // Neither the default key nor marked default, so it must not appear among the created
        // concerns.
        register(ActivityConcern::class, "requestedOnly")

        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // Added before setup, so the observer sees the activity start; without it no Recorder
        // would log "start".
        controller.get().lifecycle.addObserver(ConcernRegistry.Activity())
        controller.setup()

        // An activity asks for no feature: the default key and the kind's defaults are created
        // and follow its lifecycle.
        assertEquals(listOf("concernFeatureDefault", "kindDefault"), created.map { it.feature })
        created.forEach { assertEquals(listOf("start"), it.events) }
    }

    @Test
    fun createsTheFeaturesAFragmentAsksForInItsArguments() {
        register(FragmentConcern::class, "kindDefault", isDefault = true)
        // Only "search" is named in the fragment's arguments, so "other" stays uncreated.
        register(FragmentConcern::class, "search")
        register(FragmentConcern::class, "other")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FeatureFragment().apply {
            arguments = Bundle().apply { putString("fragmentArgumentConcernFeatures", "search") }
        }
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()

        // A requested feature replaces the kind's defaults.
        assertEquals(listOf("search"), created.map { it.feature })
        assertEquals(listOf("start"), created.single().events)
    }
}
