/*
 * Builds a retained component bound to the shared singleton component, and because it takes no
 * inputs, each build() returns a fresh instance.
 */
package com.fenletix.stockpile

import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder

class `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder`(
    val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`) : ActivityRetainedComponentBuilder {
  override fun build(): ActivityRetainedComponent =
      `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`(singletonCImpl)
}
