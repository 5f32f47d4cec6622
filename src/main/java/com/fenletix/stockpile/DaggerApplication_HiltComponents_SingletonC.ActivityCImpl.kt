/*
 * Holds the objects scoped to one activity and injects them into the main and splash screen
 * activities. The init block wraps one SwitchingProvider per binding, keyed by an integer id, in a
 * caching provider. Nothing is built until it is first requested, and later requests reuse that
 * instance for the life of this component. Bindings read other providers and the activity back
 * through this component, so concerns can share instances, such as the status concern passed into
 * the action concern. It also hands out builders for fragment and ViewModel components under the
 * same singleton and retained parents.
 */
package com.fenletix.stockpile

import android.app.Activity

import androidx.activity.ComponentActivity
import androidx.core.view.MenuHost
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.google.common.collect.ImmutableSet
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.feature.shopping_list.concerns.ShoppingListActionActivityConcern
import com.fenletix.android.feature.stockpile.concerns.StockpileActionActivityConcern
import com.fenletix.android.feature.stockpile.concerns.StockpileActionActivityConcern_Factory
import com.fenletix.android.feature.stockpile.concerns.StockpileActionActivityConcern_MembersInjector
import com.fenletix.android.feature.stockpile.concerns.StockpileStatusActivityConcern
import com.fenletix.android.feature.stockpile.concerns.StockpileStatusActivityConcern_Factory
import com.fenletix.android.feature.stockpile.concerns.StockpileStatusActivityConcern_MembersInjector
import com.fenletix.android.feature.stockpile.model.StockpileViewModel_HiltModules_KeyModule_ProvideFactory
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.SnackBarConcern
import com.fenletix.android.splash_screen.AbstractSplashScreenActivity_MembersInjector
import com.fenletix.android.splash_screen.MainActivityConcern
import com.fenletix.logbook.feature.billing.BillingConcern

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.SingleCheck

import javax.inject.Provider

/**
 * The singleton and retained parents are shared with other activity components, while activity is
 * the single instance passed in through the builder.
 */
class `DaggerApplication_HiltComponents_SingletonC$ActivityCImpl`(
    val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
    val activityRetainedCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`,
    val activity: Activity) : `Application_HiltComponents$ActivityC`() {
  /**
   * Self-reference handed to each SwitchingProvider, so get() can reach this component's providers
   * and activity at call time.
   */
  val activityCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityCImpl` = this

  /**
   * Every provider field starts null and is assigned in init, and all readers use !!, so any get()
   * must come after init has finished.
   */
  var provideFragmentActivityProvider: Provider<FragmentActivity>? = null

  var provideLifecycleOwnerProvider: Provider<LifecycleOwner>? = null

  var provideFragmentManagerProvider: Provider<FragmentManager>? = null

  var provideMenuHostProvider: Provider<MenuHost>? = null

  var interactionProvider: Provider<Interaction>? = null

  var snackBarConcernProvider: Provider<SnackBarConcern>? = null

  var stockpileStatusActivityConcernProvider: Provider<StockpileStatusActivityConcern>?
      = null

  var stockpileActionActivityConcernProvider: Provider<StockpileActionActivityConcern>? =
      null

  var shoppingListActionActivityConcernProvider:
      Provider<ShoppingListActionActivityConcern>? = null

  var shoppingListMergerActivityConcernProvider:
      Provider<ShoppingListMergerActivityConcern>? = null

  var activityProvider: Provider<BillingConcern.Activity>? = null

  var activityProvider2: Provider<ConcernRegistry.Activity>? = null

  var provideFragmentActivityProvider2: Provider<ComponentActivity>? = null

  var mainActivityConcernProvider: Provider<MainActivityConcern>? = null

  /**
   * Only provider objects are created here and no binding is built, so the order of assignment has
   * no effect on construction.
   */
  init {
    // SingleCheck caches the first result without locking, so concurrent first calls may each run
    // the cast. DoubleCheck, used below, builds once under a lock, which makes each of those
    // bindings a single instance per activity component.
    this.provideFragmentActivityProvider =
        SingleCheck.provider(SwitchingProvider<FragmentActivity>(singletonCImpl, activityCImpl, 0))
    this.provideLifecycleOwnerProvider =
        DoubleCheck.provider(SwitchingProvider<LifecycleOwner>(singletonCImpl, activityCImpl, 1))
    this.provideFragmentManagerProvider =
        DoubleCheck.provider(SwitchingProvider<FragmentManager>(singletonCImpl, activityCImpl, 2))
    this.provideMenuHostProvider =
        DoubleCheck.provider(SwitchingProvider<MenuHost>(singletonCImpl, activityCImpl, 3))
    this.interactionProvider =
        DoubleCheck.provider(SwitchingProvider<Interaction>(singletonCImpl, activityCImpl, 4))
    this.snackBarConcernProvider =
        DoubleCheck.provider(SwitchingProvider<SnackBarConcern>(singletonCImpl, activityCImpl, 5))
    // Ids need not follow field order: the status concern is id 7 and the action concern id 6.
    // Each id must match its branch in SwitchingProvider.get().
    this.stockpileStatusActivityConcernProvider =
        DoubleCheck.provider(SwitchingProvider<StockpileStatusActivityConcern>(singletonCImpl,
        activityCImpl, 7))
    this.stockpileActionActivityConcernProvider =
        DoubleCheck.provider(SwitchingProvider<StockpileActionActivityConcern>(singletonCImpl,
        activityCImpl, 6))
    this.shoppingListActionActivityConcernProvider =
        DoubleCheck.provider(SwitchingProvider<ShoppingListActionActivityConcern>(singletonCImpl,
        activityCImpl, 8))
    this.shoppingListMergerActivityConcernProvider =
        DoubleCheck.provider(SwitchingProvider<ShoppingListMergerActivityConcern>(singletonCImpl,
        activityCImpl, 9))
    this.activityProvider = DoubleCheck.provider(SwitchingProvider<BillingConcern.Activity>(singletonCImpl,
        activityCImpl, 10))
    this.activityProvider2 =
        DoubleCheck.provider(SwitchingProvider<ConcernRegistry.Activity>(singletonCImpl, activityCImpl, 11))
    this.provideFragmentActivityProvider2 =
        DoubleCheck.provider(SwitchingProvider<ComponentActivity>(singletonCImpl,
        activityCImpl, 12))
    this.mainActivityConcernProvider =
        DoubleCheck.provider(SwitchingProvider<MainActivityConcern>(singletonCImpl, activityCImpl, 13))
  }

  /**
   * Each call returns a new builder, and the fragment components it makes share this activity
   * component and its cached instances.
   */
  public override fun fragmentComponentBuilder(): `DaggerApplication_HiltComponents_SingletonC$FragmentCBuilder` =
      `DaggerApplication_HiltComponents_SingletonC$FragmentCBuilder`(singletonCImpl,
      activityRetainedCImpl, activityCImpl)

  /**
   * Pairs the ViewModel keys with a builder for the ViewModel component, so the factory can build
   * the listed ViewModels through injection.
   */
  public override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
      DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
      getViewModelComponentBuilder())

  /**
   * Two keys: the shopping list ViewModel's class name as a literal, and the stockpile key taken
   * from its key module.
   */
  public override fun getViewModelKeys(): Set<String> =
      ImmutableSet.of<String>("com.fenletix.android.feature.shopping_list.model.ShoppingListViewModel",
      StockpileViewModel_HiltModules_KeyModule_ProvideFactory.provide())

  /**
   * Bound to the singleton and retained parents only, not to this activity component.
   */
  public override fun getViewModelComponentBuilder(): ViewModelComponentBuilder =
      `DaggerApplication_HiltComponents_SingletonC$ViewModelCBuilder`(singletonCImpl, activityRetainedCImpl)

  /**
   * The first get() of each concern builds it and attaches it to the activity lifecycle. Building
   * the action concern also builds the status concern, so both fields share one status instance.
   * The persistence helper and main handler come from the singleton component. The result of the
   * final get() is not stored, and DoubleCheck makes a second injection through this component
   * reuse that concern.
   */
  public override fun injectMainActivity(mainActivity: MainActivity) {
    mainActivity.persistenceHelper = singletonCImpl.persistenceHelperProvider!!.get()
    mainActivity.stockpileActionActivityConcern = stockpileActionActivityConcernProvider!!.get()
    mainActivity.stockpileStatusActivityConcern = stockpileStatusActivityConcernProvider!!.get()
    mainActivity.shoppingListActionActivityConcern = shoppingListActionActivityConcernProvider!!.get()
    mainActivity.shoppingListMergerActivityConcern = shoppingListMergerActivityConcernProvider!!.get()
    mainActivity.billingConcern = activityProvider!!.get()
    mainActivity.mainHandler = singletonCImpl.provideMainHandlerProvider!!.get()
    mainActivity.interaction = interactionProvider!!.get()
    // Created and attached here: the version check and the update and action receivers of the
    // main activity.
    mainActivityConcernProvider!!.get()
  }

  /**
   * The splash screen activity receives only a concern registry attached to its lifecycle and the
   * shared main handler, set through static injector methods.
   */
  public override fun injectSplashScreenActivity(splashScreenActivity: SplashScreenActivity) {
    AbstractSplashScreenActivity_MembersInjector.injectConcernRegistry(splashScreenActivity,
        activityProvider2!!.get())
    AbstractSplashScreenActivity_MembersInjector.injectMainHandler(splashScreenActivity,
        singletonCImpl.provideMainHandlerProvider!!.get())
  }

  /**
   * Builds one binding per id on demand. Ids 0 to 13 map to branches, and any other id throws; for
   * example, id 14 gives AssertionError(14).
   */
  class SwitchingProvider<T : Any>(
      val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
      val activityCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityCImpl`,
      val id: Int) : Provider<T> {
    /**
     * Each branch casts its concrete type to T without a check, so the id and T given at
     * construction must agree.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun `get`(): T = when (id) {
      0 -> {
        val activity = activityCImpl.activity
        // A failed cast is rethrown as IllegalStateException naming the activity. Branches 1, 2, 3
        // and 12 cast without a catch and throw ClassCastException directly.
        val fragmentActivity = try {
          activity as FragmentActivity
        } catch (e: ClassCastException) {
          throw IllegalStateException("Expected activity to be a FragmentActivity: ${activity}", e)
        }
        Preconditions.checkNotNullFromProvides(fragmentActivity) as T
      }

      1 -> Preconditions.checkNotNullFromProvides(activityCImpl.activity as LifecycleOwner) as T

      // Reads supportFragmentManager on the first get(), and DoubleCheck keeps that object for
      // this component.
      2 -> Preconditions.checkNotNullFromProvides(
          (activityCImpl.activity as FragmentActivity).supportFragmentManager) as T

      3 -> Preconditions.checkNotNullFromProvides(activityCImpl.activity as MenuHost) as T

      // Gets the activity through provider 0, so building Interaction also needs a
      // FragmentActivity host.
      4 -> {
        val applicationContext =
            Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        Interaction(applicationContext,
            activityCImpl.provideFragmentActivityProvider!!.get(),
            activityCImpl.provideFragmentManagerProvider!!.get()) as T
      }

      5 -> {
        val applicationContext =
            Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        SnackBarConcern(applicationContext, activityCImpl.activity) as T
      }

      // Pulls the cached status concern (id 7), so the action concern and MainActivity share one
      // status instance. The concern is attached to the lifecycle owner from provider 1 after
      // construction.
      6 -> {
        val applicationContext =
            Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        val concern = StockpileActionActivityConcern_Factory.newInstance(applicationContext,
            activityCImpl.stockpileStatusActivityConcernProvider!!.get(),
            singletonCImpl.persistenceHelperProvider.get(),
            singletonCImpl.provideBackgroundHandlerProvider.get(),
            singletonCImpl.provideApolloClientProvider2.get())
        StockpileActionActivityConcern_MembersInjector.injectOnAttach(concern,
            activityCImpl.provideLifecycleOwnerProvider!!.get())
        concern as T
      }

      // Needs only singleton-scoped helpers besides the context, so id 6 can build it on request.
      7 -> {
        val applicationContext =
            Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        val concern = StockpileStatusActivityConcern_Factory.newInstance(applicationContext,
            singletonCImpl.persistenceHelperProvider.get(),
            singletonCImpl.provideBackgroundHandlerProvider.get())
        StockpileStatusActivityConcern_MembersInjector.injectOnAttach(concern,
            activityCImpl.provideLifecycleOwnerProvider!!.get())
        concern as T
      }

      // Attaching inside apply means the provider hands out the concern already bound to the
      // lifecycle owner.
      8 -> ShoppingListActionActivityConcern(singletonCImpl.persistenceHelperProvider.get())
          .apply { onAttach(activityCImpl.provideLifecycleOwnerProvider!!.get()) } as T

      9 -> {
        val applicationContext =
            Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        ShoppingListMergerActivityConcern(applicationContext,
            singletonCImpl.persistenceHelperProvider.get())
            .apply { onAttach(activityCImpl.provideLifecycleOwnerProvider!!.get()) } as T
      }

      // Needs a FragmentActivity through provider 0, its fragment manager and the shared main
      // handler, and attaches to the lifecycle before being returned.
      10 -> {
        val applicationContext =
            Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        BillingConcern.Activity(applicationContext,
            activityCImpl.provideFragmentActivityProvider!!.get(),
            activityCImpl.provideFragmentManagerProvider!!.get(),
            singletonCImpl.provideMainHandlerProvider.get())
            .apply { onAttach(activityCImpl.provideLifecycleOwnerProvider!!.get()) } as T
      }

      // Has no constructor arguments, and its only link to the activity is the lifecycle owner
      // given to onAttach.
      11 -> ConcernRegistry.Activity()
          .apply { onAttach(activityCImpl.provideLifecycleOwnerProvider!!.get()) } as T

      // A plain cast like branch 1; branch 13 consumes it through
      // provideFragmentActivityProvider2.
      12 -> Preconditions.checkNotNullFromProvides(activityCImpl.activity as ComponentActivity) as T

      // Reuses this component's Interaction (id 4), so MainActivity and this concern share one
      // instance. The account, persistence helper, client and main handler come from the singleton
      // component.
      13 -> {
        val applicationContext =
            Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        MainActivityConcern(applicationContext,
            singletonCImpl.provideApplicationAccountProvider.get(),
            singletonCImpl.persistenceHelperProvider.get(),
            singletonCImpl.provideApolloClientProvider.get(),
            singletonCImpl.provideMainHandlerProvider.get(),
            activityCImpl.provideFragmentActivityProvider2!!.get(),
            activityCImpl.interactionProvider!!.get())
            .apply { onAttach(activityCImpl.provideLifecycleOwnerProvider!!.get()) } as T
      }

      else -> throw AssertionError(id)
    }
  }
}
