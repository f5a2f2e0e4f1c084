/*
 * Adds Hilt injection to a calendar bottom sheet dialog fragment. Both onAttach overloads build a
 * context wrapper around the host context once, then inject this instance through
 * CalendarDialogFragmentInjector. The component comes from a lazily built
 * FragmentComponentManager, and the injected flag stops repeat injection. getContext and
 * onGetLayoutInflater return contexts wrapped with this fragment, and ViewModels come from Hilt's
 * fragment factory.
 */
package com.belrano.app.widgets.bottomSheet.fragments;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.flags.FragmentGetContextFix;

import bottomsheets.CalendarDialogFragmentInjector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_BVBottomSheetCalendarDialogFragment<Type, Content> extends BaseBottomSheetDialogFragment<Type, Content> implements GeneratedComponentManagerHolder {
   private final Object componentManagerLock = new Object();

   private volatile FragmentComponentManager componentManager;
   /**
    * The wrapper is created by the first initContext call and reused afterwards; getContext
    * returns it.
    */
   private ContextWrapper contextWrapper;
   /**
    * This holds the FragmentGetContextFix setting. When true, getContext keeps returning the
    * wrapper even after the superclass context becomes null.
    */
   private boolean usesParentContext;
   private boolean injected = false;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initContext();
      this.inject();
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      boolean sameContext;
      // The check fails only when a wrapper already exists and its activity differs from the new
      // one. On a first attach the wrapper is null, so sameContext is true.
      if (this.contextWrapper != null && FragmentComponentManager.findActivity(this.contextWrapper) != activity) {
         sameContext = false;
      } else {
         sameContext = true;
      }

      // A mismatched activity fails the check with this message, before any context or injection
      // work runs.
      Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }

   private void initContext() {
      // The guard keeps the first wrapper; later calls never rebuild it, which is why
      // onAttach(Activity) checks the activity first.
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.usesParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // With no superclass context and usesParentContext false, this returns null. With the flag
      // true, the existing wrapper is returned instead, or initContext tries to build one.
      if (super.getContext() == null && !this.usesParentContext) {
         return null;
      } else {
         this.initContext();
         return this.contextWrapper;
      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The cloned inflater uses a context that wraps both the inflater and this fragment, so
      // inflated views can reach the fragment's component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   public final FragmentComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   /**
    * Subclasses can override this; componentManager calls it at most once per instance.
    */
   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   protected void inject() {
      // Both onAttach overloads call inject, so this flag keeps injection to a single run.
      if (!this.injected) {
         this.injected = true;
         ((CalendarDialogFragmentInjector)this.generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
      }
   }
}
