/*
 * Builder that the singleton component hands out for services. service() must run before build(),
 * which creates the service component from the stored singleton component and service.
 */
package com.fenletix.stockpile

import android.app.Service
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder

/**
 * Holds the singleton component and the service being bound.
 */
class `DaggerApplication_HiltComponents_SingletonC$ServiceCBuilder`(
  @JvmField val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`
) : ServiceComponentBuilder {
  /**
   * Because this is lateinit, calling build() before service() throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var service: Service

  /**
   * Returns this builder so calls can chain. A second call replaces the stored service.
   */
  override fun service(service: Service): ServiceComponentBuilder = apply { this.service = service }

  override fun build(): ServiceComponent = `DaggerApplication_HiltComponents_SingletonC$ServiceCImpl`(singletonCImpl, service)
}
