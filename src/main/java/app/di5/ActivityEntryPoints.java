package app.di5;

import components.ActivityComponent;

import app.initial.InitialActivityInjector;

import internal.GeneratedComponent;

import lifecycle.ActivityCreatorEntryPoint;
import lifecycle.DefaultViewModelFactories;

import ui.main.inject.ActivityInjector;

import managers.FragmentComponentManager;

/**
 * Gathers the activity-level injector and entry-point interfaces into one type. It declares no
 * members of its own.
 */
public abstract class ActivityEntryPoints implements InitialActivityInjector, ActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
