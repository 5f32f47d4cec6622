/*
 * Holds state kept across an activity's configuration changes and creates activity components
 * under it. Its only binding, the retained lifecycle, is built lazily and cached by DoubleCheck.
 */
package com.fenletix.stockpile

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.internal.DoubleCheck

import javax.inject.Provider

class `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`(
    val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`) :
    `Application_HiltComponents$ActivityRetainedC`() {
  val activityRetainedCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl` = this

  var provideActivityRetainedLifecycleProvider: Provider<ActivityRetainedLifecycle>? = null

  init {
    this.provideActivityRetainedLifecycleProvider =
        DoubleCheck.provider(SwitchingProvider<ActivityRetainedLifecycle>())
  }

  /**
   * Each call gives a new builder, and every activity component it builds shares this retained
   * component.
   */
  public override fun activityComponentBuilder(): `DaggerApplication_HiltComponents_SingletonC$ActivityCBuilder` =
      `DaggerApplication_HiltComponents_SingletonC$ActivityCBuilder`(singletonCImpl, activityRetainedCImpl)

  public override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle =
      provideActivityRetainedLifecycleProvider!!.get()

  /**
   * Needs no id because it serves one binding, a new RetainedLifecycleImpl on each call, while
   * caching comes from the DoubleCheck wrapper.
   */
  class SwitchingProvider<T : Any> : Provider<T> {
    @Suppress("UNCHECKED_CAST")
    public override fun `get`(): T = RetainedLifecycleImpl() as T
  }
}
