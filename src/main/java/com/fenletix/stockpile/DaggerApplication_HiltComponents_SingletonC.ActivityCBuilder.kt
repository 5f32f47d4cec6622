package com.fenletix.stockpile

/**
 * Holds the singleton and retained components that a new activity component is built from.
 */
class `DaggerApplication_HiltComponents_SingletonC$ActivityCBuilder`(
  val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
  val activityRetainedCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`)
