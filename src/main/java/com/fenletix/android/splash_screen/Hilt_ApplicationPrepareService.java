/*
 * Service base that builds its Hilt component on first use and injects the
 * ApplicationPrepareService fields once, in onCreate, before the parent's onCreate runs.
 */
package com.fenletix.android.splash_screen;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ApplicationPrepareService extends AbstractPrepareService implements GeneratedComponentManagerHolder {
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final GeneratedComponentManager componentManager() {
    // Double-checked locking: the volatile field plus the lock ensure only one
    // ServiceComponentManager is created, even when threads race here.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final void onCreate() {
    // The flag stops a repeated onCreate from injecting twice. The cast throws if this object is
    // not an ApplicationPrepareService.
    if (!injected) {
      injected = true;
      ((ApplicationPrepareService_GeneratedInjector) generatedComponent()).injectApplicationPrepareService(((ApplicationPrepareService) this));
    }
    // Injection comes first, so parent code in onCreate already sees the fields set.
    super.onCreate();
  }
}
