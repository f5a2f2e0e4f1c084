/*
 * Adds Hilt injection and ViewModel wiring to the initial activity. The constructor registers a
 * context-available listener, so inject runs as soon as the activity gets its context. inject
 * takes the component from a lazily built ActivityComponentManager and passes this instance to
 * InitialActivityInjector once. After super.onCreate, the SavedStateHandleHolder from that same
 * manager is fetched and given the default creation extras if it reports itself invalid. onDestroy
 * clears the holder.
 */
package com.belrano.app.ui.activities.initial;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import app.initial.InitialActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_InitialActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
   private final Object componentManagerLock = new Object();

   /**
    * The field is volatile for the double-checked lookup in componentManager; it stays null until
    * the first call.
    */
   private volatile ActivityComponentManager componentManager;
   /**
    * The holder stays null unless the application is a GeneratedComponentManagerHolder; onDestroy
    * relies on that null check.
    */
   private SavedStateHandleHolder viewModelLifecycle;
   private boolean injected = false;

   Hilt_InitialActivity() {
      this.addContextListener();
   }

   private void addContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_InitialActivity.this.inject();
         }
      });
   }
   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the default factory so ViewModels come from Hilt's activity factory, with the
      // superclass factory passed in as the fallback.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   protected void inject() {
      // This guard keeps a second context callback from injecting the activity again.
      if (!this.injected) {
         this.injected = true;
         ((InitialActivityInjector)this.generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
      }
   }

   private void initViewModelComponent() {
      // The holder is set up only under a Hilt application; otherwise viewModelLifecycle stays
      // null and nothing is cleared later.
      if (this.getApplication() instanceof GeneratedComponentManagerHolder) {
         this.viewModelLifecycle = this.componentManager().getSavedStateHandleHolder();
         // Extras are supplied only while the holder is invalid; a valid holder keeps what it
         // already has.
         if (this.viewModelLifecycle.isInvalid()) {
            this.viewModelLifecycle.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This runs after super.onCreate, so the context listener has already fired and the holder
      // comes from the same manager that injection used.
      this.initViewModelComponent();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // The holder is null when the application is not a component holder, so this check skips
      // clear in that case.
      if (this.viewModelLifecycle != null) {
         this.viewModelLifecycle.clear();
      }

   }
}
