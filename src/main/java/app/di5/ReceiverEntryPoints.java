package app.di5;

import dagger.hilt.android.components.FragmentComponent;

import fragments.FragmentInjector;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Gathers the fragment-level injector and entry points into one type.
 */
public abstract class ReceiverEntryPoints implements FragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
