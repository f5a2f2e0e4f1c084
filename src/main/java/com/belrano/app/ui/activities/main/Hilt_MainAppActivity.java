/*
 * Adds Hilt injection and ViewModel wiring to the main activity. A context-available listener
 * added in the constructor triggers inject. inject takes the component from a lazily created
 * ActivityComponentManager and passes this instance to ActivityInjector only once. After
 * super.onCreate, the activity takes the manager's SavedStateHandleHolder and fills in default
 * creation extras if the holder is invalid. onDestroy clears the holder, and default ViewModels go
 * through Hilt's activity factory.
 */
package com.belrano.app.ui.activities.main;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import ui.main.inject.ActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_MainAppActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
   private final Object componentManagerLock = new Object();

   /**
    * The field is volatile so that the unlocked read in componentManager sees a fully built
    * manager; it is null before first use.
    */
   private volatile ActivityComponentManager componentManager;
   /**
    * The holder is assigned only under a Hilt application; otherwise it stays null and onDestroy
    * skips it.
    */
   private SavedStateHandleHolder viewModelLifecycle;
   private boolean injected = false;

   Hilt_MainAppActivity() {
      this.addContextListener();
   }

   private void addContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            // This fires when the context becomes available, so dependencies are injected early in
            // activity creation.
            Hilt_MainAppActivity.this.inject();
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The superclass factory is passed as the fallback for ViewModels that Hilt's activity
      // factory does not create.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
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
      // The flag is set before injecting, so repeated context callbacks inject at most once.
      if (!this.injected) {
         this.injected = true;
         ((ActivityInjector)this.generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
      }
   }

   private void initViewModelComponent() {
      // Without a GeneratedComponentManagerHolder application, the holder lookup is skipped
      // entirely.
      if (this.getApplication() instanceof GeneratedComponentManagerHolder) {
         this.viewModelLifecycle = this.componentManager().getSavedStateHandleHolder();
         // Default creation extras are set only while the holder reports itself invalid.
         if (this.viewModelLifecycle.isInvalid()) {
            this.viewModelLifecycle.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This is called after super.onCreate, by which point the context listener has already run
      // inject.
      this.initViewModelComponent();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // The holder is null when initViewModelComponent skipped setup, so clear runs only if setup
      // happened.
      if (this.viewModelLifecycle != null) {
         this.viewModelLifecycle.clear();
      }

   }
}
