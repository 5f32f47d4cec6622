/*
 * Declares the method the activity component uses to inject a SplashScreenActivity instance.
 */
package com.fenletix.stockpile;

public interface SplashScreenActivity_GeneratedInjector {
  void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);
}
