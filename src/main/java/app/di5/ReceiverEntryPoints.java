/*
 * Fragment-level Hilt component type that also injects the calendar dialog fragment and exposes
 * the default ViewModel factory entry point.
 */
package app.di5;

import dagger.hilt.android.components.FragmentComponent;

import bottomsheets.CalendarDialogFragmentInjector;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class ReceiverEntryPoints implements CalendarDialogFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
