/*
 * Hilt-injects a Firebase messaging service. onCreate calls inject. inject gets the component from
 * a ServiceComponentManager, which is built lazily on first use, and hands this instance to
 * ServiceInjector as a BVFirebaseMessagingService. The injected flag limits injection to once per
 * instance.
 */
package com.belrano.app;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.di5.ServiceInjector;

public abstract class Hilt_BVFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
    private final Object componentManagerLock = new Object();
    /**
     * The field is volatile so that the unlocked first check in componentManager sees a manager
     * fully built by another thread.
     */
    private volatile ServiceComponentManager componentManager;
    private boolean injected = false;

    Hilt_BVFirebaseMessagingService() {}

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so dependencies are already set when the base
        // service starts.
        inject();
        super.onCreate();
    }
    // Lazily creates the component manager with double-checked locking.
    public final ServiceComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
    /**
     * Subclasses can override this to supply another manager; componentManager calls it at most
     * once per instance.
     */
    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }
    protected void inject() {
        if (injected) {
            return;
        }
        // The flag is set before the injector call, so a re-entrant inject returns early instead
        // of injecting twice.
        injected = true;
        ((ServiceInjector) generatedComponent()).injectService(UnsafeCasts.<BVFirebaseMessagingService>unsafeCast(this));
    }
}
