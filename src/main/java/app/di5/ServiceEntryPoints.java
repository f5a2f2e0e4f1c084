package app.di5;

import components.ActivityRetainedComponent;

import internal.GeneratedComponent;

import managers.ActivityComponentManager;
import managers.ActivityRetainedComponentManager;

/**
 * Gathers the activity-retained and activity-builder entry points into one type.
 */
public abstract class ServiceEntryPoints implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
}
