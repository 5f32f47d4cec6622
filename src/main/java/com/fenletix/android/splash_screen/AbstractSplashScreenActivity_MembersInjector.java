/*
 * Static setters that the splash screen's component calls to put a ConcernRegistry.Activity and
 * the main Handler straight into the activity's fields, with no null checks.
 */
package com.fenletix.android.splash_screen;

import android.os.Handler;

import com.fenletix.android.concerns.ConcernRegistry;

/**
 * Fills the splash screen's dependency fields by direct assignment.
 */
public final class AbstractSplashScreenActivity_MembersInjector {
  public static void injectConcernRegistry(AbstractSplashScreenActivity instance,
      ConcernRegistry.Activity concernRegistry) {
    // Overwrites any value already in the field, so a second call keeps the later registry.
    instance.concernRegistry = concernRegistry;
  }

  public static void injectMainHandler(AbstractSplashScreenActivity instance, Handler mainHandler) {
    instance.mainHandler = mainHandler;
  }
}
