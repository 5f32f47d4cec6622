/*
 * Collects the two parent components and passes them to a new view model component on build(). The
 * saved state handle and lifecycle given before build() are not stored, so the built component
 * never receives them.
 */
package com.fenletix.stockpile

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/**
 * Carries the singleton and activity-retained components needed to create a view model component.
 */
class `DaggerApplication_HiltComponents_SingletonC$ViewModelCBuilder`(
  @JvmField val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
  @JvmField val activityRetainedCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`
) : ViewModelComponentBuilder {
  /**
   * Returns this same builder so the calls can chain, and drops the handle.
   */
  override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this

  override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

  /**
   * Each call makes a new component that shares the same two parent components.
   */
  override fun build(): ViewModelComponent =
      `DaggerApplication_HiltComponents_SingletonC$ViewModelCImpl`(singletonCImpl, activityRetainedCImpl)
}
