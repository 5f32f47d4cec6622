/*
 * Keeps, for each concern kind, the factories registered under each feature name, and builds the
 * matching concerns for an activity or fragment. register fills the maps, and instantiateAll reads
 * them to pick the features and call each chosen factory with the instance. The nested Activity
 * and Fragment observers call instantiateAll from their create and attach callbacks. They attach
 * every lifecycle-aware concern built there to the same owner before logging their own step
 * through crashlyticsLifecycle.
 */
package com.fenletix.android.concerns

import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.support.CrashlyticsLifecycleDirection
import com.fenletix.android.support.crashlyticsLifecycle
import com.fenletix.android.support.property
import kotlin.reflect.KClass

/**
 * A registry mapping concern kinds and features to the factories creating their implementations.
 *
 * This object is the core of the concern framework, enabling the automatic instantiation and
 * lifecycle management of various component types, such as [ActivityConcern], [FragmentConcern], and others.
 */
@Suppress("UNCHECKED_CAST")
object ConcernRegistry {

    /**
     * Per-class feature lists, keyed by the class of the instance rather than by kind;
     * instantiateAll inserts an empty list for each class it first sees.
     */
    internal val defaultConcernFeaturesMap = mutableMapOf<KClass<*>, MutableList<String>>()

    /**
     * Maps a kind to its feature names, and each name to every factory registered under it, in
     * registration order.
     */
    private val mapConcernsMap: MutableMap<KClass<*>, Map<String, List<(Any) -> Concern>>> = mutableMapOf()
    /**
     * Features a kind enables when an instance names none, or when it names
     * "concernFeatureDefault".
     */
    private val mapDefaultFeatures = mutableMapOf<KClass<*>, List<String>>()

    /**
     * Registers a [factory] building a concern of [kind] (such as [ActivityConcern]) under
     * [feature]. A feature marked [isDefault] is enabled for the kind when an instance asks for
     * none.
     */
    fun register(kind: KClass<*>, feature: String, isDefault: Boolean = false, factory: (Any) -> Concern) {
        val features = mapConcernsMap[kind].orEmpty()
        // The maps are immutable, so they are rebuilt and stored back; registering the same
        // feature twice keeps both factories, and both run on instantiation.
        mapConcernsMap[kind] = features + (feature to (features[feature].orEmpty() + factory))
        if (isDefault) mapDefaultFeatures[kind] = mapDefaultFeatures[kind].orEmpty() + feature
    }

    internal fun instantiateAll(instance: Any, kind: KClass<*>, features: Set<String>): Collection<Concern> {
        // Class-level features plus the passed set, as a list, so duplicates may appear;
        // containment checks are unaffected.
        val list = (defaultConcernFeaturesMap.getOrPut(instance::class) { mutableListOf() } + features)
        // Example: kind has "a" (default) and "b". An empty list yields a; ["b"] yields b only;
        // ["concernFeatureDefault","b"] yields a and b. A feature registered as
        // "concernFeatureDefault" is always built. An unknown kind yields an empty list.
        return mapConcernsMap[kind]?.filterKeys {
            it == "concernFeatureDefault"
                    || (list.isEmpty() && mapDefaultFeatures[kind]?.contains(it) == true)
                    || (list.contains("concernFeatureDefault")
                    && mapDefaultFeatures[kind]?.contains(it) == true)
                    || list.contains(it)
        }?.flatMap { entry -> entry.value.map { it(instance) } } ?: listOf()
    }

    /**
     * Implementation for activities, to relay the lifecycle events to all registered concerns.
     */
    @Suppress("LeakingThis")
    class Activity : ActivityConcern, LifecycleAwareConcern {
        override fun onCreate(owner: LifecycleOwner) {
            // No extra features are passed, so only the activity class's list and the defaults
            // apply; concerns that are not LifecycleAwareConcern are built but never attached.
            instantiateAll(owner, ActivityConcern::class, emptySet())
                    .asSequence()
                    .filterIsInstance<LifecycleAwareConcern>()
                    .forEach { it.onAttach(owner) }
            crashlyticsLifecycle("Activity", CrashlyticsLifecycleDirection.In, this, "created")
        }

        override fun onStart(owner: LifecycleOwner) {
            crashlyticsLifecycle("Activity", CrashlyticsLifecycleDirection.In, this, "started")
        }

        override fun onResume(owner: LifecycleOwner) {
            crashlyticsLifecycle("Activity", CrashlyticsLifecycleDirection.In, this, "resumed")
        }

        override fun onPause(owner: LifecycleOwner) {
            crashlyticsLifecycle("Activity", CrashlyticsLifecycleDirection.Out, this, "paused")
        }

        override fun onStop(owner: LifecycleOwner) {
            crashlyticsLifecycle("Activity", CrashlyticsLifecycleDirection.Out, this, "stopped")
        }

        override fun onDestroy(owner: LifecycleOwner) {
            crashlyticsLifecycle("Activity", CrashlyticsLifecycleDirection.Out, this, "destroyed")
        }
    }

    /**
     * Implementation for fragments, to relay the lifecycle events to all registered concerns.
     */
    class Fragment(fragment: androidx.fragment.app.Fragment) : FragmentLifecycleAwareConcern {
        /**
         * The set is held through fragment.property, so features collected here are what
         * instantiateAll receives below.
         */
        val additionalFeatures: MutableSet<String> by fragment.property(mutableSetOf())

        override fun onAttach(fragment: androidx.fragment.app.Fragment) {
            fragment.arguments?.let { arguments ->
                // Features may be passed either as a string array or as a single string
                val features = try {
                    arguments.getStringArray("fragmentArgumentConcernFeatures")
                            ?: arguments.getString("fragmentArgumentConcernFeatures")?.let { arrayOf(it) }
                } catch (e: ClassCastException) {
                    // If the array read throws, only the single-string read is retried; a second
                    // failure leaves the features as they were.
                    try {
                        arguments.getString("fragmentArgumentConcernFeatures")?.let { arrayOf(it) }
                    } catch (e1: ClassCastException) {
                        null
                    }
                }
                // Added to the set, so repeated attaches do not duplicate names.
                features?.let { additionalFeatures.addAll(it) }
            }

            // The concerns are attached to the fragment before this observer registers itself
            // through super.onAttach.
            instantiateAll(fragment, FragmentConcern::class, additionalFeatures)
                    .asSequence()
                    .filterIsInstance<LifecycleAwareConcern>()
                    .forEach { it.onAttach(fragment) }

            // Registers this object on the fragment lifecycle and on each view lifecycle, so the
            // callbacks below start firing only after this call.
            super.onAttach(fragment)
            crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "attached")
        }

        override fun onCreate(owner: LifecycleOwner) {
            crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "created")
        }

        override fun onViewCreated(fragment: androidx.fragment.app.Fragment) {
            crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "view_created")
        }

        override fun onDestroyView(fragment: androidx.fragment.app.Fragment) {
            crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "view_destroyed")
        }

        override fun onStart(owner: LifecycleOwner) {
            crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "started")
        }

        override fun onResume(owner: LifecycleOwner) {
            crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.In, this, "resumed")
        }

        override fun onPause(owner: LifecycleOwner) {
            crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "paused")
        }

        override fun onStop(owner: LifecycleOwner) {
            crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "stopped")
        }

        override fun onDestroy(owner: LifecycleOwner) {
            crashlyticsLifecycle("Fragment", CrashlyticsLifecycleDirection.Out, this, "destroyed")
        }
    }
}
