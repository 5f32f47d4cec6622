package com.fenletix.stockpile

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/**
 * Carries the singleton and activity-retained components needed to create a view model component.
 */
class `DaggerApplication_HiltComponents_SingletonC$ViewModelCBuilder`(
  @JvmField val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
  @JvmField val activityRetainedCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`
) : ViewModelComponentBuilder
