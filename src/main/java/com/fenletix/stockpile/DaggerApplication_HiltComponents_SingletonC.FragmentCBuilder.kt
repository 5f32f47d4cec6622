package com.fenletix.stockpile

/**
 * Carries all three parent components down to a new fragment component.
 */
class `DaggerApplication_HiltComponents_SingletonC$FragmentCBuilder`(
  val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
  val activityRetainedCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  val activityCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityCImpl`)
