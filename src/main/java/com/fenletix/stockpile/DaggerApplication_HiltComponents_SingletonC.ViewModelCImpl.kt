/*
 * Exposes the view models this component can build, as a map from fully qualified class name to
 * provider. Two SwitchingProvider instances, ids 0 and 1, are created in init and returned through
 * getHiltViewModelMap. Each get() constructs a new view model from the singleton component's
 * persistence helper; the stockpile one also receives the application context.
 */
package com.fenletix.stockpile

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.common.collect.ImmutableMap
import com.fenletix.android.feature.shopping_list.model.ShoppingListViewModel
import com.fenletix.android.feature.stockpile.model.StockpileViewModel
import com.fenletix.android.persistence.PersistenceHelper
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import javax.inject.Provider

class `DaggerApplication_HiltComponents_SingletonC$ViewModelCImpl`(
  singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
  activityRetainedCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`
) : `Application_HiltComponents$ViewModelC`() {
  lateinit var shoppingListViewModelProvider: SwitchingProvider<ShoppingListViewModel>

  lateinit var stockpileViewModelProvider: SwitchingProvider<StockpileViewModel>

  /**
   * Builds a new immutable map on each call, keyed by each view model's full class name; for
   * example, the StockpileViewModel key maps to the id 1 provider.
   */
  override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
    val shoppingListViewModelProvider = this.shoppingListViewModelProvider
    val stockpileViewModelProvider = this.stockpileViewModelProvider
    // The cast is unchecked because generic types are erased at runtime; the map is only viewed
    // with the wider value type, and its contents are not converted.
    @Suppress("UNCHECKED_CAST")
    return ImmutableMap.of(
        "com.fenletix.android.feature.shopping_list.model.ShoppingListViewModel",
        shoppingListViewModelProvider, "com.fenletix.android.feature.stockpile.model.StockpileViewModel",
        stockpileViewModelProvider) as Map<String, Provider<ViewModel>>
  }

  class SwitchingProvider<T>(
    @JvmField val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
    @JvmField val id: Int
  ) : Provider<T> {
    // Each id stands for one view model created in the component's init block.
    override fun get(): T {
      // Id 0 needs only the persistence helper, id 1 also needs the context, and any other id
      // throws AssertionError with that id.
      when (id) {
        0 -> {
          val persistenceHelper: PersistenceHelper = singletonCImpl.persistenceHelperProvider.get()
          return ShoppingListViewModel(persistenceHelper) as T
        }
        1 -> {
          val applicationContext: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
          Preconditions.checkNotNullFromProvides(applicationContext)
          val persistenceHelper: PersistenceHelper = singletonCImpl.persistenceHelperProvider.get()
          return StockpileViewModel(applicationContext, persistenceHelper) as T
        }
        else -> throw AssertionError(id)
      }
    }
  }

  /**
   * Unlike the fragment component, these providers are not wrapped in DoubleCheck, so repeated
   * get() calls build new instances.
   */
  init {
    this.shoppingListViewModelProvider = SwitchingProvider<ShoppingListViewModel>(singletonCImpl, 0)
    this.stockpileViewModelProvider = SwitchingProvider<StockpileViewModel>(singletonCImpl, 1)
  }
}
