/*
 * Injects ApplicationPrepareService with six values taken from the singleton component: the
 * account, the persistence helper, the Apollo client, and the main, background and queue handlers.
 * It also keeps one memoized provider that hands back the bound service as its LifecycleOwner,
 * resolved lazily on first get().
 */
package com.fenletix.stockpile

import android.app.Service
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.splash_screen.ApplicationPrepareService
import com.fenletix.android.splash_screen.ApplicationPrepareService_MembersInjector
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider

class `DaggerApplication_HiltComponents_SingletonC$ServiceCImpl`(
  @JvmField val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
  @JvmField val service: Service
) : `Application_HiltComponents$ServiceC`() {
  lateinit var provideLifecycleOwnerProvider: Provider<LifecycleOwner>

  /**
   * Reads nothing from this component; every injected value comes from singletonCImpl, in the
   * order of the injector calls below.
   */
  override fun injectApplicationPrepareService(instance: ApplicationPrepareService): Unit {
    ApplicationPrepareService_MembersInjector.injectAccount(instance,
        singletonCImpl.provideApplicationAccountProvider.get())
    ApplicationPrepareService_MembersInjector.injectPersistenceHelper(instance,
        singletonCImpl.persistenceHelperProvider.get())
    ApplicationPrepareService_MembersInjector.injectApolloClient(instance,
        singletonCImpl.provideApolloClientProvider.get())
    ApplicationPrepareService_MembersInjector.injectMainHandler(instance,
        singletonCImpl.provideMainHandlerProvider.get())
    ApplicationPrepareService_MembersInjector.injectBackgroundHandler(instance,
        singletonCImpl.provideBackgroundHandlerProvider.get())
    ApplicationPrepareService_MembersInjector.injectQueueHandler(instance,
        singletonCImpl.provideQueueHandlerProvider.get())
  }

  class SwitchingProvider<T>(
    @JvmField val serviceCImpl: `DaggerApplication_HiltComponents_SingletonC$ServiceCImpl`
  ) : Provider<T> {
    // The service itself serves as the lifecycle owner.
    override fun get(): T {
      val service = serviceCImpl.service
      // The cast throws ClassCastException if the bound service does not implement LifecycleOwner,
      // so that failure happens before the null check runs.
      val lifecycleOwner = service as LifecycleOwner
      Preconditions.checkNotNullFromProvides(lifecycleOwner)
      return lifecycleOwner as T
    }
  }

  /**
   * DoubleCheck caches the first result, so every later get() returns the same service reference.
   */
  init {
    this.provideLifecycleOwnerProvider = DoubleCheck.provider(SwitchingProvider<LifecycleOwner>(this))
  }
}
