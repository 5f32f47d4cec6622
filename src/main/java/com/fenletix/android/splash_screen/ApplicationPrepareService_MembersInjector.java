/*
 * Fills six fields of an ApplicationPrepareService from Dagger providers. The constructor keeps
 * one Provider per dependency, and injectMembers asks each provider for a value and passes it to
 * the matching static setter. Each setter writes one field directly, so a setter can also be
 * called alone to set a single field.
 */
package com.fenletix.android.splash_screen;

import android.os.Handler;

import com.apollographql.apollo.ApolloClient;
import com.fenletix.android.auth.ApplicationAccount;
import com.fenletix.android.persistence.PersistenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state besides the providers, so one injector can fill any number of service instances.
 */
public final class ApplicationPrepareService_MembersInjector implements MembersInjector<ApplicationPrepareService> {
  private final Provider<ApolloClient> apolloClientProvider;

  private final Provider<PersistenceHelper> persistenceHelperProvider;

  private final Provider<ApplicationAccount> accountProvider;

  /**
   * The main, queue and background handler providers share the type Provider<Handler>, so only
   * their position tells them apart.
   */
  private final Provider<Handler> mainHandlerProvider;

  private final Provider<Handler> queueHandlerProvider;

  private final Provider<Handler> backgroundHandlerProvider;

  /**
   * Parameter order matters: the three Provider<Handler> arguments have the same type, so swapping
   * any two of them still compiles and gives the service the wrong handler.
   */
  public ApplicationPrepareService_MembersInjector(Provider<ApolloClient> apolloClientProvider,
      Provider<PersistenceHelper> persistenceHelperProvider,
      Provider<ApplicationAccount> accountProvider, Provider<Handler> mainHandlerProvider,
      Provider<Handler> queueHandlerProvider, Provider<Handler> backgroundHandlerProvider) {
    this.apolloClientProvider = apolloClientProvider;
    this.persistenceHelperProvider = persistenceHelperProvider;
    this.accountProvider = accountProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.queueHandlerProvider = queueHandlerProvider;
    this.backgroundHandlerProvider = backgroundHandlerProvider;
  }

  @Override
  public void injectMembers(ApplicationPrepareService instance) {
    // Every call asks each provider again, in declaration order. Whether get() returns a shared
    // object or a new one is up to the provider, not this class.
    injectApolloClient(instance, apolloClientProvider.get());
    injectPersistenceHelper(instance, persistenceHelperProvider.get());
    injectAccount(instance, accountProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
    injectQueueHandler(instance, queueHandlerProvider.get());
    injectBackgroundHandler(instance, backgroundHandlerProvider.get());
  }

  public static void injectApolloClient(ApplicationPrepareService instance,
      ApolloClient apolloClient) {
    // Each setter assigns without checking, so a null argument is stored as null.
    instance.apolloClient = apolloClient;
  }

  public static void injectPersistenceHelper(ApplicationPrepareService instance,
      PersistenceHelper persistenceHelper) {
    instance.persistenceHelper = persistenceHelper;
  }

  public static void injectAccount(ApplicationPrepareService instance, ApplicationAccount account) {
    instance.account = account;
  }

  public static void injectMainHandler(ApplicationPrepareService instance, Handler mainHandler) {
    instance.mainHandler = mainHandler;
  }

  public static void injectQueueHandler(ApplicationPrepareService instance, Handler queueHandler) {
    instance.queueHandler = queueHandler;
  }

  public static void injectBackgroundHandler(ApplicationPrepareService instance,
      Handler backgroundHandler) {
    instance.backgroundHandler = backgroundHandler;
  }
}
