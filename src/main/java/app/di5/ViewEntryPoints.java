package app.di5;

import components.ViewModelComponent;

import internal.GeneratedComponent;

import lifecycle.ViewModelFactory;

/**
 * Gathers the view-model component and factory entry points into one type.
 */
public abstract class ViewEntryPoints implements ViewModelComponent, ViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
