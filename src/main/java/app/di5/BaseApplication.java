package app.di5;

import android.app.Application;

import com.belrano.app.BVApplication;

import internal.ComponentProvider;
import internal.UnsafeCasts;

import managers.ApplicationComponentManager;
import managers.ComponentSupplier;

import modules.ApplicationContextModule;

public abstract class BaseApplication extends Application implements ComponentProvider {
    private boolean injected = false;
    private final ApplicationComponentManager componentHolder = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            // Builds the component with this application as its context module.
            return DaggerAppComponent.builder().applicationContextModule(new ApplicationContextModule(BaseApplication.this)).build();
        }
    });

    public final ApplicationComponentManager getComponentHolder() {
        return this.componentHolder;
    }

    @Override // internal.ComponentProvider
    public final Object getComponent() {
        return getComponentHolder().getComponent();
    }

    protected void inject() {
        // The flag makes injection run at most once, even if inject() is called again.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ApplicationInjector) getComponent()).injectApplication((BVApplication) UnsafeCasts.unsafeCast(this));
    }

    @Override // android.app.Application
    public void onCreate() {
        // Injection runs before super.onCreate, so fields are set before the rest of startup.
        inject();
        super.onCreate();
    }
}
