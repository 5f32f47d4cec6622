/*
 * Listens for the context of a Hilt_MainActivity to become available, then injects that activity
 * through its activity component.
 */
package com.fenletix.stockpile;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class Hilt_MainActivity$1 implements OnContextAvailableListener {
  public final Hilt_MainActivity activity;

  public Hilt_MainActivity$1(Hilt_MainActivity activity) {
    this.activity = activity;
  }

  // Injects the activity once, as soon as its context is available
  @Override
  public final void onContextAvailable(Context context) {
    Hilt_MainActivity target = activity;
    if (!target.injected) {
      // Because the flag is set first and lives on the activity, any later context callback on the
      // same instance does nothing.
      target.injected = true;
      ((MainActivity_GeneratedInjector) target.generatedComponent()).injectMainActivity((MainActivity) target);
    }
  }
}
