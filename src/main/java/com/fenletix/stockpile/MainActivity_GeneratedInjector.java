/*
 * Declares the method the activity component uses to inject a MainActivity instance.
 */
package com.fenletix.stockpile;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
