/*
 * Defines the view-model component, exposing through ViewModelFactoriesEntryPoint the view-model
 * providers that the injecting factory reads.
 */
package com.fenletix.stockpile;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class Application_HiltComponents$ViewModelC implements dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {
}
