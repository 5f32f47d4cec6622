/*
 * Fills four fields of an EnhancedFragment from Dagger providers: the application context, the
 * concern registry, the snack bar concern and the worker progress concern. injectMembers asks each
 * stored provider for a value and passes it to a static setter that assigns one field directly.
 */
package com.fenletix.android.ui.fragments;

import android.content.Context;

import androidx.viewbinding.ViewBinding;

import com.fenletix.android.concerns.ConcernRegistry;
import com.fenletix.android.interaction.SnackBarConcern;
import com.fenletix.android.ui.concerns.WorkerProgressConcern;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The binding type B only carries through to EnhancedFragment<B>. Nothing here depends on it, so
 * the same logic serves fragments of every binding type.
 */
public final class EnhancedFragment_MembersInjector<B extends ViewBinding> implements MembersInjector<EnhancedFragment<B>> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<ConcernRegistry.Fragment> concernRegistryProvider;

  private final Provider<SnackBarConcern> snackBarConcernProvider;

  private final Provider<WorkerProgressConcern> workerProgressConcernProvider;

  /**
   * The parameters follow field order. All four have different types, so a mix-up would not
   * compile.
   */
  public EnhancedFragment_MembersInjector(Provider<Context> applicationContextProvider,
      Provider<ConcernRegistry.Fragment> concernRegistryProvider, Provider<SnackBarConcern> snackBarConcernProvider,
      Provider<WorkerProgressConcern> workerProgressConcernProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.concernRegistryProvider = concernRegistryProvider;
    this.snackBarConcernProvider = snackBarConcernProvider;
    this.workerProgressConcernProvider = workerProgressConcernProvider;
  }

  @Override
  public void injectMembers(EnhancedFragment<B> instance) {
    // Every call asks each provider again, in this fixed order, and stores each value without
    // checking it.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectConcernRegistry(instance, concernRegistryProvider.get());
    injectSnackBarConcern(instance, snackBarConcernProvider.get());
    injectWorkerProgressConcern(instance, workerProgressConcernProvider.get());
  }

  /**
   * The static setters are generic too, so they accept an EnhancedFragment of any binding type
   * without an injector instance.
   */
  public static <B extends ViewBinding> void injectApplicationContext(EnhancedFragment<B> instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static <B extends ViewBinding> void injectConcernRegistry(EnhancedFragment<B> instance,
      ConcernRegistry.Fragment concernRegistry) {
    instance.concernRegistry = concernRegistry;
  }

  public static <B extends ViewBinding> void injectSnackBarConcern(EnhancedFragment<B> instance,
      SnackBarConcern snackBarConcern) {
    instance.snackBarConcern = snackBarConcern;
  }

  public static <B extends ViewBinding> void injectWorkerProgressConcern(
      EnhancedFragment<B> instance, WorkerProgressConcern workerProgressConcern) {
    instance.workerProgressConcern = workerProgressConcern;
  }
}
