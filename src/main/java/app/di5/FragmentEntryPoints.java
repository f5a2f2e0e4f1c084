package app.di5;

import flags.FragmentContextFix;

import internal.GeneratedComponent;

import managers.ActivityRetainedComponentManager;
import managers.ComponentManager;

/**
 * Gathers the application injector and application-level builder entry points.
 */
public abstract class FragmentEntryPoints implements ApplicationInjector, FragmentContextFix.FragmentContextFixEntryPoint, ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint, ComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
