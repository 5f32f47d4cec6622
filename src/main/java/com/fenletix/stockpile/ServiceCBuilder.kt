package com.fenletix.stockpile

/**
 * Holds only the singleton component; no service is bound yet.
 */
class `DaggerApplication_HiltComponents_SingletonC$ServiceCBuilder`(
  @JvmField val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`
)
