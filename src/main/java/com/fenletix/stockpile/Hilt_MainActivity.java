/*
 * Acts as the base class of MainActivity and wires it into dependency injection. The constructor
 * registers a listener that injects the activity once its context exists, and the activity
 * component manager is created lazily on first request. The default view-model factory is wrapped
 * so injected view models can be built.
 */
package com.fenletix.stockpile;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_MainActivity extends FragmentActivity
    implements GeneratedComponentManagerHolder {
  public Hilt_MainActivity() {
    // Registering in the constructor makes injection run when the context first becomes available,
    // during the activity's creation.
    addOnContextAvailableListener(new Hilt_MainActivity$1(this));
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
    // This is double-checked locking: the volatile field lets the unlocked read see a fully built
    // manager, and the lock ensures only one thread creates it.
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
    // Wraps the platform default factory, so view models marked for injection get their
    // dependencies while others fall back to the default.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }
}
