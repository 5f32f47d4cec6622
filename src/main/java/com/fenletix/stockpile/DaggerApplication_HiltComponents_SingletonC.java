/*
 * Builds the application's singleton component. builder() starts an empty Builder, which can take
 * the context module, and build() hands that module to the component implementation.
 */
package com.fenletix.stockpile;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Entry to the component graph: the application builds its singleton component here.
 */
public final class DaggerApplication_HiltComponents_SingletonC {
  /**
   * The class cannot be instantiated, so builder() is the only way in.
   */
  private DaggerApplication_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
      return this;
    }

    public Application_HiltComponents$SingletonC build() {
      // Passes the module as it was set, so it is null if applicationContextModule() was never
      // called.
      return new DaggerApplication_HiltComponents_SingletonC$SingletonCImpl(applicationContextModule);
    }
  }
}
