/*
 * Sets the concernRegistry field of an EnhancedDialogFragment. injectMembers takes one
 * ConcernRegistry.Fragment from the stored provider and hands it to the static setter, which can
 * also be used on its own.
 */
package com.fenletix.android.ui.fragments;

import com.fenletix.android.concerns.ConcernRegistry;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnhancedDialogFragment_MembersInjector implements MembersInjector<EnhancedDialogFragment> {
  private final Provider<ConcernRegistry.Fragment> concernRegistryProvider;

  public EnhancedDialogFragment_MembersInjector(Provider<ConcernRegistry.Fragment> concernRegistryProvider) {
    this.concernRegistryProvider = concernRegistryProvider;
  }

  @Override
  public void injectMembers(EnhancedDialogFragment instance) {
    // The provider is asked again on every call.
    injectConcernRegistry(instance, concernRegistryProvider.get());
  }

  public static void injectConcernRegistry(EnhancedDialogFragment instance,
      ConcernRegistry.Fragment concernRegistry) {
    instance.concernRegistry = concernRegistry;
  }
}
