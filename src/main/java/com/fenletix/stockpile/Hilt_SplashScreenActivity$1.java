/*
 * Listens for the context of a Hilt_SplashScreenActivity to become available, then injects that
 * splash activity through its activity component.
 */
package com.fenletix.stockpile;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class Hilt_SplashScreenActivity$1 implements OnContextAvailableListener {
  public final Hilt_SplashScreenActivity activity;

  public Hilt_SplashScreenActivity$1(Hilt_SplashScreenActivity activity) {
    this.activity = activity;
  }

  // Injects the activity once, as soon as its context is available
  @Override
  public final void onContextAvailable(Context context) {
    Hilt_SplashScreenActivity target = activity;
    if (!target.injected) {
      // Because the flag is set before injecting and is held by the activity, every later context
      // callback on that instance skips injection.
      target.injected = true;
      ((SplashScreenActivity_GeneratedInjector) target.generatedComponent())
          .injectSplashScreenActivity((SplashScreenActivity) target);
    }
  }
}
