/*
 * Defines the service-scoped component, which can inject ApplicationPrepareService and any service
 * that relies on the shared ServiceInjector interface.
 */
package com.fenletix.stockpile;

import com.fenletix.android.injection.ServiceInjector;
import com.fenletix.android.splash_screen.ApplicationPrepareService_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponent;

public abstract class Application_HiltComponents$ServiceC implements dagger.hilt.android.components.ServiceComponent, ServiceInjector, ApplicationPrepareService_GeneratedInjector,
    GeneratedComponent {
}
