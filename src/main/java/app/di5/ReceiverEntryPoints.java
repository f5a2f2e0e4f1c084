package app.di5;

import components.FragmentComponent;

import fragments.FragmentInjector;

import internal.GeneratedComponent;

import lifecycle.DefaultViewModelFactories;

/**
 * Gathers the fragment-level injector and entry points into one type.
 */
public abstract class ReceiverEntryPoints implements FragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
