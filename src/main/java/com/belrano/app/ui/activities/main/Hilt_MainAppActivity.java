package com.belrano.app.ui.activities.main;

import componentmanagers.ActivityComponentManager;
import componentmanagers.ViewModelLifecycle;

import components.ComponentProvider;
import components.UnsafeCasts;

import contextaware.OnContextAvailableListener;

import viewmodels.ViewModelFactories;

import ui.main.inject.ActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_MainAppActivity extends FragmentActivity implements ComponentProvider {
   private final Object componentManagerLock = new Object();

   /**
    * Volatile, paired with the lock below, so a manager built by one thread is seen complete by
    * others.
    */
   private volatile ActivityComponentManager componentManager;
   private ViewModelLifecycle viewModelLifecycle;
   private boolean injected = false;

   /**
    * Hooks injection to context availability rather than onCreate, so the subclass gets fields
    * without calling inject.
    */
   Hilt_MainAppActivity() {
      this.addContextListener();
   }

   private void addContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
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
      // The superclass factory is passed through as the fallback for view models the wrapper does
      // not create.
      return ViewModelFactories.createActivityFactory(this, super.getDefaultViewModelProviderFactory());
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

   /**
    * The first call injects; the flag makes any further context callback return without injecting
    * again.
    */
   protected void inject() {
      if (!this.injected) {
         this.injected = true;
         ((ActivityInjector)this.generatedComponent()).inject(UnsafeCasts.cast(this));
      }
   }

   /**
    * Leaves viewModelLifecycle null unless the application implements ComponentProvider.
    */
   private void initViewModelComponent() {
      if (this.getApplication() instanceof ComponentProvider) {
         this.viewModelLifecycle = this.componentManager().getViewModelLifecycle();
         // A lifecycle that is still valid keeps its extras; only an invalid one receives the
         // default creation extras.
         if (this.viewModelLifecycle.isInvalid()) {
            this.viewModelLifecycle.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initViewModelComponent();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // May be null if initViewModelComponent skipped setup, so clearing is conditional.
      if (this.viewModelLifecycle != null) {
         this.viewModelLifecycle.clear();
      }

   }
}
