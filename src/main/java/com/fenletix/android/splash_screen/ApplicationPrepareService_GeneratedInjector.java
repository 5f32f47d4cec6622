package com.fenletix.android.splash_screen;

/**
 * Injects the prepare service's fields; the service component implements it.
 */
public interface ApplicationPrepareService_GeneratedInjector {
  void injectApplicationPrepareService(ApplicationPrepareService applicationPrepareService);
}
