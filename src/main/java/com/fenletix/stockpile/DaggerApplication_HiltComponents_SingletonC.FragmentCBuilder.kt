/*
 * Collects the fragment for a new fragment component and builds it with the singleton, retained
 * and activity components above it, so fragment() must be called before build().
 */
package com.fenletix.stockpile

import androidx.fragment.app.Fragment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder

class `DaggerApplication_HiltComponents_SingletonC$FragmentCBuilder`(
  val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
  val activityRetainedCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  val activityCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityCImpl`) : FragmentComponentBuilder {
  private lateinit var fragment: Fragment

  override fun fragment(fragment: Fragment): FragmentComponentBuilder = apply { this.fragment = fragment }

  /**
   * Calling this before fragment() throws because the lateinit field is unset, and each call makes
   * a new component.
   */
  override fun build(): FragmentComponent =
      `DaggerApplication_HiltComponents_SingletonC$FragmentCImpl`(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment)
}
