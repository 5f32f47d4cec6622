/*
 * Links MultipleSubscriptionsWarningDialog to a Hilt component. It builds the component manager
 * lazily and wraps the host context so lookups go through the component. It injects fields the
 * first time the fragment is attached, and sends layout inflation and view model creation through
 * the component. Both onAttach overloads prepare the wrapped context before injecting.
 */
package com.fenletix.logbook.feature.billing.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenletix.android.ui.fragments.EnhancedDialogFragment;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import java.util.Set;

public abstract class Hilt_MultipleSubscriptionsWarningDialog extends EnhancedDialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Created at most once, by componentManager(); volatile so other threads see the finished
   * object.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Built once from the base context and then kept; nothing in this class resets it.
   */
  public ContextWrapper componentContext;

  /**
   * Read from the base context at the same moment the wrapper is built, and false until then.
   */
  public boolean disableGetContextFix;

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final GeneratedComponentManager componentManager() {
    // Double-checked locking keeps concurrent callers from creating two FragmentComponentManager
    // instances.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Context getContext() {
    // While the fragment has no base context, for example after detach, this returns null instead
    // of the kept wrapper. That holds unless the flag says to return the wrapper anyway.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public final void initializeComponentContext() {
    // Idempotent: once the wrapper exists, later calls keep it and the flag unchanged.
    if (componentContext == null) {
      componentContext =  FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Context context) {
    // super.onAttach runs first, so super.getContext() is set before the wrapper is built from it.
    super.onAttach(context);
    initializeComponentContext();
    // Attach can happen more than once, but the flag limits injection to the first time.
    if (!injected) {
      injected = true;
      ((MultipleSubscriptionsWarningDialog_GeneratedInjector) generatedComponent()).injectMultipleSubscriptionsWarningDialog(((MultipleSubscriptionsWarningDialog) this));
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Unwrap the component context down to its activity
    Context attachedContext = componentContext;
    if (attachedContext != null) {
      // Strips ContextWrapper layers until it reaches an Activity or a context that is not a
      // wrapper. For example, wrapper, then wrapper, then activity ends on the activity.
      while (attachedContext instanceof ContextWrapper && !(attachedContext instanceof Activity)) {
        attachedContext = ((ContextWrapper) attachedContext).getBaseContext();
      }
    }
    // Passes on the first attach, when no wrapper exists yet, or on re-attach to the same
    // activity. An attach to a different activity fails with this message.
    Preconditions.checkState(componentContext == null ||
        attachedContext == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((MultipleSubscriptionsWarningDialog_GeneratedInjector) generatedComponent()).injectMultipleSubscriptionsWarningDialog(((MultipleSubscriptionsWarningDialog) this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the cloned inflater get the component-aware context instead of the
    // plain one.
    LayoutInflater contextInflater = localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    return contextInflater;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models Hilt knows are built from the Hilt component. All others fall back to the
    // default factory.
    ViewModelProvider.Factory delegateFactory = super.getDefaultViewModelProviderFactory();
    return DefaultViewModelFactories.getFragmentFactory(this, delegateFactory);
  }
}
