/*
 * Collects the activity for a new activity component and then builds it with the shared singleton
 * and retained parents, so activity() must run before build().
 */
package com.fenletix.stockpile

import android.app.Activity
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder

class `DaggerApplication_HiltComponents_SingletonC$ActivityCBuilder`(
  val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
  val activityRetainedCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`) : ActivityComponentBuilder {
  private lateinit var activity: Activity

  override fun activity(activity: Activity): ActivityComponentBuilder = apply { this.activity = activity }

  /**
   * Each call makes a new component, and calling it before activity() throws because the lateinit
   * field is still unset.
   */
  override fun build(): ActivityComponent =
      `DaggerApplication_HiltComponents_SingletonC$ActivityCImpl`(singletonCImpl, activityRetainedCImpl, activity)
}
