/*
 * Defines the activity-scoped component as an abstract type that gathers several injector
 * interfaces. One component object can therefore inject MainActivity and SplashScreenActivity, and
 * also serve the view-model factory and fragment-builder entry points. Callers cast the component
 * to whichever interface they need, as Hilt_MainActivity$1 does with
 * MainActivity_GeneratedInjector.
 */
package com.fenletix.stockpile;

import com.fenletix.android.injection.ActivityInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class Application_HiltComponents$ActivityC implements dagger.hilt.android.components.ActivityComponent, ActivityInjector, com.fenletix.android.interaction.injection.ActivityInjector, com.fenletix.android.persistence.injection.ActivityInjector,
    MainActivity_GeneratedInjector,
    SplashScreenActivity_GeneratedInjector,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
}
