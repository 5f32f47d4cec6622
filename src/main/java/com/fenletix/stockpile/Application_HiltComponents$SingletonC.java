/*
 * Defines the application-wide root component. Hilt_Application builds it once and casts it to
 * Application_GeneratedInjector to inject the Application. The same object supplies the builders
 * for retained-activity and service components, the fragment context flag entry point, and an
 * early entry point declared for BaseApplication.
 */
package com.fenletix.stockpile;

import com.fenletix.android.injection.ApplicationInjector;
import com.fenletix.android.splash_screen.HiltWrapper_BaseApplication_ApplicationEarlyEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class Application_HiltComponents$SingletonC implements ApplicationInjector, com.fenletix.android.persistence.injection.ApplicationInjector,
    HiltWrapper_BaseApplication_ApplicationEarlyEntryPoint,
    Application_GeneratedInjector,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    SingletonComponent,
    GeneratedComponent {
}
