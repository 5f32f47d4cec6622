/*
 * Builds and injects the objects that live for one fragment's lifetime. The init block wraps five
 * SwitchingProvider instances, each keyed by an integer id, in DoubleCheck. Each binding is
 * therefore created on its first get() and then reused for this component. The two public inject
 * methods forward to private helpers. Those helpers pull values from these fragment providers,
 * from the activity component and from the singleton component, and write them into the target
 * through the members-injector helpers. Each concern created here is attached to the constructor's
 * fragment as soon as it is built.
 */
package com.fenletix.stockpile

import android.content.Context
import android.os.Handler
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.ui.concerns.FabPresenterConcern
import com.fenletix.android.ui.concerns.WorkerProgressConcern
import com.fenletix.android.ui.fragments.EnhancedDialogFragment_MembersInjector
import com.fenletix.android.ui.fragments.EnhancedFragment_MembersInjector
import com.fenletix.logbook.feature.billing.BillingConcern
import com.fenletix.logbook.feature.billing.ui.MultipleSubscriptionsWarningDialog
import com.fenletix.logbook.feature.billing.ui.MultipleSubscriptionsWarningDialog_MembersInjector
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionFragment
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionFragment_MembersInjector
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider

class `DaggerApplication_HiltComponents_SingletonC$FragmentCImpl`(
  @JvmField val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
  activityRetainedCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  @JvmField val activityCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityCImpl`,
  @JvmField val fragment: Fragment
) : `Application_HiltComponents$FragmentC`() {
  /**
   * Memoized registry for this fragment (id 0). Both inject helpers read it first, so on a first
   * injection it is created and attached before any other value is fetched.
   */
  lateinit var fragmentProvider: Provider<ConcernRegistry.Fragment>

  lateinit var workerProgressConcernProvider: Provider<WorkerProgressConcern>

  lateinit var fabPresenterConcernProvider: Provider<FabPresenterConcern>

  lateinit var provideLifecycleOwnerProvider: Provider<LifecycleOwner>

  /**
   * Memoized billing concern (id 4), read by the premium subscription injection path.
   */
  lateinit var fragmentProvider2: Provider<BillingConcern.Fragment>

  /**
   * Delegates to the activity component, so a fragment gets its view model factories from the same
   * source as its host activity.
   */
  override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
      activityCImpl.getHiltInternalFactoryFactory()

  /**
   * The private helper returns the instance, but that result is dropped here because this override
   * returns Unit.
   */
  override fun injectPremiumSubscriptionFragment(instance: PremiumSubscriptionFragment):
      Unit {
    injectPremiumSubscriptionFragment2(instance)
  }

  override fun injectMultipleSubscriptionsWarningDialog(instance: MultipleSubscriptionsWarningDialog):
      Unit {
    injectMultipleSubscriptionsWarningDialog2(instance)
  }

  /**
   * Fills the base fragment fields first (registry, context, interaction, worker progress, snack
   * bar) and then the subscription-specific ones (persistence helper, activity, billing concern,
   * handlers).
   */
  private fun injectPremiumSubscriptionFragment2(instance: PremiumSubscriptionFragment): PremiumSubscriptionFragment {
    EnhancedFragment_MembersInjector.injectConcernRegistry(instance,
        fragmentProvider.get())
    val applicationContext: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
    // Throws NullPointerException if the context module yields null, so null is never injected;
    // the same check guards every context lookup below.
    Preconditions.checkNotNullFromProvides(applicationContext)
    EnhancedFragment_MembersInjector.injectApplicationContext(instance,
        applicationContext)
    // Assigned directly rather than through an injector helper; the `!!` throws if the activity
    // component has not set its interaction provider.
    instance.interaction = activityCImpl.interactionProvider!!.get()
    EnhancedFragment_MembersInjector.injectWorkerProgressConcern(instance,
        workerProgressConcernProvider.get())
    EnhancedFragment_MembersInjector.injectSnackBarConcern(instance,
        activityCImpl.snackBarConcernProvider!!.get())
    PremiumSubscriptionFragment_MembersInjector.injectPersistenceHelper(instance,
        singletonCImpl.persistenceHelperProvider.get())
    PremiumSubscriptionFragment_MembersInjector.injectActivity(instance,
        activityCImpl.activity)
    PremiumSubscriptionFragment_MembersInjector.injectBillingConcern(instance,
        fragmentProvider2.get())
    // Both handlers come from the singleton component rather than from this one.
    PremiumSubscriptionFragment_MembersInjector.injectMainHandler(instance,
        singletonCImpl.provideMainHandlerProvider.get())
    PremiumSubscriptionFragment_MembersInjector.injectBackgroundHandler(instance,
        singletonCImpl.provideBackgroundHandlerProvider.get())
    return instance
  }

  /**
   * Injects only the registry, context and host activity; the registry goes through the dialog
   * variant of the base injector.
   */
  private fun injectMultipleSubscriptionsWarningDialog2(instance: MultipleSubscriptionsWarningDialog):
      MultipleSubscriptionsWarningDialog {
    EnhancedDialogFragment_MembersInjector.injectConcernRegistry(instance,
        fragmentProvider.get())
    val applicationContext: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
    Preconditions.checkNotNullFromProvides(applicationContext)
    MultipleSubscriptionsWarningDialog_MembersInjector.injectApplicationContext(instance,
        applicationContext)
    MultipleSubscriptionsWarningDialog_MembersInjector.injectActivity(instance,
        activityCImpl.activity)
    return instance
  }

  /**
   * Dispatches on id so one class can serve every binding. The id passed in init fixes the type,
   * and the unchecked cast to T relies on that pairing; for example, id 3 returns the fragment
   * itself for a Provider<LifecycleOwner>.
   */
  class SwitchingProvider<T>(
    @JvmField val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
    @JvmField val activityCImpl: `DaggerApplication_HiltComponents_SingletonC$ActivityCImpl`,
    @JvmField val fragmentCImpl: `DaggerApplication_HiltComponents_SingletonC$FragmentCImpl`,
    @JvmField val id: Int
  ) : Provider<T> {
    // Each id stands for one fragment-scoped binding created in the component's init block.
    override fun get(): T {
      // Any id outside 0 to 4 reaches the else branch and throws AssertionError carrying that id.
      when (id) {
        0 -> {
          val fragment = fragmentCImpl.fragment
          // onAttach runs right after construction; because the provider is wrapped in
          // DoubleCheck, this happens once per component and not on every get().
          return ConcernRegistry.Fragment(fragment).apply {
              onAttach(fragmentCImpl.fragment)
          } as T
        }
        1 -> {
          val applicationContext: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
          Preconditions.checkNotNullFromProvides(applicationContext)
          // The worker progress and FAB concerns take the ComponentActivity from the second
          // activity provider, while the billing concern at id 4 takes the FragmentActivity from
          // the first.
          val fragmentActivity: ComponentActivity = activityCImpl.provideFragmentActivityProvider2!!.get()
          val interaction: Interaction = activityCImpl.interactionProvider!!.get()
          return WorkerProgressConcern(applicationContext, fragmentActivity, interaction).apply {
              onAttach(fragmentCImpl.fragment)
          } as T
        }
        2 -> {
          val applicationContext: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
          Preconditions.checkNotNullFromProvides(applicationContext)
          val handler: Handler = singletonCImpl.provideMainHandlerProvider.get()
          val fragmentActivity: ComponentActivity = activityCImpl.provideFragmentActivityProvider2!!.get()
          val interaction: Interaction = activityCImpl.interactionProvider!!.get()
          val fragment = fragmentCImpl.fragment
          // Unlike the worker concern, the FAB presenter also receives the main handler and the
          // fragment itself.
          return FabPresenterConcern(applicationContext, handler, fragmentActivity, interaction,
          fragment).apply {
              onAttach(fragmentCImpl.fragment)
          } as T
        }
        3 -> {
          // No new object is made; the fragment is handed back as the lifecycle owner, since
          // AndroidX fragments implement LifecycleOwner.
          val lifecycleOwner = fragmentCImpl.fragment
          Preconditions.checkNotNullFromProvides(lifecycleOwner)
          return lifecycleOwner as T
        }
        4 -> {
          val applicationContext: Context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
          Preconditions.checkNotNullFromProvides(applicationContext)
          val fragmentActivity: FragmentActivity = activityCImpl.provideFragmentActivityProvider!!.get()
          // The fragment manager comes from the activity component, not from this fragment.
          val fragmentManager: FragmentManager = activityCImpl.provideFragmentManagerProvider!!.get()
          val fragment = fragmentCImpl.fragment
          val handler: Handler = singletonCImpl.provideMainHandlerProvider.get()
          return BillingConcern.Fragment(applicationContext,
          fragmentActivity, fragmentManager,
              fragment, handler).apply {
              onAttach(fragmentCImpl.fragment)
          } as T
        }
        else -> throw AssertionError(id)
      }
    }
  }

  /**
   * Creating the providers calls no get(), so passing this while the component is still being
   * constructed triggers no lookups; values are produced on first use.
   */
  init {
    this.fragmentProvider = DoubleCheck.provider(SwitchingProvider<ConcernRegistry.Fragment>(singletonCImpl, activityCImpl, this, 0))
    this.workerProgressConcernProvider = DoubleCheck.provider(SwitchingProvider<WorkerProgressConcern>(singletonCImpl, activityCImpl, this, 1))
    this.fabPresenterConcernProvider = DoubleCheck.provider(SwitchingProvider<FabPresenterConcern>(singletonCImpl, activityCImpl, this, 2))
    this.provideLifecycleOwnerProvider = DoubleCheck.provider(SwitchingProvider<LifecycleOwner>(singletonCImpl, activityCImpl, this, 3))
    this.fragmentProvider2 = DoubleCheck.provider(SwitchingProvider<BillingConcern.Fragment>(singletonCImpl, activityCImpl, this, 4))
  }
}
