/*
 * Base Application that owns the app-wide Hilt component and injects the application's fields once
 * at startup. The component comes from componentManager. onCreate calls inject, which casts the
 * component to ApplicationInjector and passes this object as a BVApplication, so the runtime class
 * must be a BVApplication.
 */
package app.di5;

import android.app.Application;

import com.belrano.app.BVApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
    /**
     * Guards inject, so any call after the first does nothing.
     */
    private boolean injected = false;
    private final ApplicationComponentManager componentHolder = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            // The manager calls this to build the component, and this application supplies the
            // application context module.
            return DaggerAppComponent.builder().applicationContextModule(new ApplicationContextModule(BaseApplication.this)).build();
        }
    });

    public final ApplicationComponentManager componentManager() {
        return this.componentHolder;
    }

    @Override // internal.ComponentProvider
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ApplicationInjector) generatedComponent()).injectApplication((BVApplication) UnsafeCasts.unsafeCast(this));
    }

    @Override // android.app.Application
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
