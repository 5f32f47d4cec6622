/*
 * Acts as the base class of SplashScreenActivity and layers dependency injection over
 * AbstractSplashScreenActivity. The constructor registers a listener that injects the activity
 * once its context exists. The activity component manager is created lazily and only once, and the
 * default view-model factory is wrapped so injected view models can be built.
 */
package com.fenletix.stockpile;

import androidx.lifecycle.ViewModelProvider;

import com.fenletix.android.splash_screen.AbstractSplashScreenActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_SplashScreenActivity extends AbstractSplashScreenActivity
    implements GeneratedComponentManagerHolder {
  public Hilt_SplashScreenActivity() {
    // Registering here, rather than in onCreate, makes injection happen as soon as the context is
    // available during creation.
    addOnContextAvailableListener(new Hilt_SplashScreenActivity$1(this));
  }

  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final GeneratedComponentManager componentManager() {
    // Double-checked locking keeps creation to one thread, and the volatile field makes the
    // unlocked read see a complete manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the inherited default factory, so view models marked for injection get their
    // dependencies while others use the default.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }
}
