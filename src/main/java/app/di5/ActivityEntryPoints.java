/*
 * Gathers the activity-level Hilt component interfaces under one abstract type: two activity
 * injectors, the default ViewModel factory and ViewModel creator entry points, and the fragment
 * component builder entry point. A concrete subclass must implement every method these interfaces
 * declare.
 */
package app.di5;

import dagger.hilt.android.components.ActivityComponent;

import app.initial.InitialActivityInjector;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;

import ui.main.inject.ActivityInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class ActivityEntryPoints implements InitialActivityInjector, ActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
