package com.fenletix.stockpile

/**
 * Holds the singleton component that a retained component is built from.
 */
class `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder`(
    val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`)
