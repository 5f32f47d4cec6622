/*
 * Acts as the base class of Application. It owns the singleton component and injects the
 * application in onCreate before the base startup runs. The component is built lazily: the manager
 * calls the supplier the first time generatedComponent() is asked for, which here happens inside
 * onCreate.
 */
package com.fenletix.stockpile;

import com.fenletix.android.splash_screen.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_Application extends BaseApplication
    implements GeneratedComponentManagerHolder {
  /**
   * Tracks whether injectApplication has already run for this instance.
   */
  public boolean injected = false;

  /**
   * The supplier hands this instance to the context module, so the unchecked cast to Application
   * holds only because the concrete application class is Application.
   */
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {@Override public Object get() {return DaggerApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule((Application) UnsafeCasts.<Application>unsafeCast(Hilt_Application.this)))
          .build();}
      });

  @Override
  public final GeneratedComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public final void onCreate() {
    // Inject only once, before the base application starts up
    if (!injected) {
      // The flag is set before the call, so a repeated onCreate skips injection.
      injected = true;
      ((Application_GeneratedInjector) generatedComponent()).injectApplication((Application) this);
    }
    // Called after injection, so code in the base onCreate can rely on injected members.
    super.onCreate();
  }
}
