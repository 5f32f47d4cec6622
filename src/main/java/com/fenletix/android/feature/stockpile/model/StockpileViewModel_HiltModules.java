/*
 * Groups two nested holders: BindsModule declares a binding that exposes StockpileViewModel as a
 * ViewModel, and KeyModule returns the view model's fully qualified class name as its key string.
 */
package com.fenletix.android.feature.stockpile.model;

import androidx.lifecycle.ViewModel;

public final class StockpileViewModel_HiltModules {
  private StockpileViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(StockpileViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.fenletix.android.feature.stockpile.model.StockpileViewModel";
    }
  }
}
