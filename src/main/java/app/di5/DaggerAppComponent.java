package app.di5;

import analytics.events2.AppReviewTracker;
import analytics.events2.AppStateReporter;
import analytics.events2.PushNotificationEvents;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.analytics6.InitialScreenAnalytics;
import app.analytics7.AnalyticsReporter;
// NOT YET IN BUILD: import app.biometric.password.BiometricPasswordStore;
import app.biometric.password.CryptoRepository;
import app.contact.DeviceInfo;
import app.crashreport.ErrorReporter;
import app.di3.LifecycleModule;
import app.di3.ProvideAppLifecycleMonitorFactory;
import app.di3.ProvideReviewManagerFactory;
import app.di3.ReviewModule;
import app.di6.DoubleCheckProvider;
import app.dispatch.DispatcherProvider;
import app.analytics3.FlutterMigrationEvents;
import app.di.datastore.ContextScopedFactory;
import app.di.datastore.DataStoreModule;
import app.di.datastore.RepositoryFactory;
import app.di.datastore.ServiceFactory;
import app.di.datastore.UseCaseFactory;
import app.dialogs2.DialogStateHolder;
import app.dialogs2.GlobalMessagingHandler;
import app.dialogs2.PermissionHandler;
import app.dialogs2.PermissionRequester;
import app.flutter.BvFlutterDecryptPreferences;
import app.preferences.AppPreferencesDataStore;
import app.preferences.AppPreferencesRepository;
import app.initial.InitialActivityBindings;
import app.intent.IntentHolder;
import app.intent.ShareHandler;
import app.platform.DispatcherModule;
import com.google.android.play.core.review.ReviewManager;
import app.sync2.ChatRequestTracker;
import app.sync2.ResultSource;
import appstate.AppLifecycleMonitor;
import com.belrano.app.BVApplication;
import com.belrano.app.ui.activities.initial.InitialActivity;
import com.belrano.app.ui.activities.main.MainAppActivity;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;
import deeplinks.DeepLinkHandler;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;
import startup.StartupViewModelImpl;
import ui.main.inject.ActivityBindings;
import welcome.WelcomeViewModel;

/**
 * The application's component tree, written out as Dagger would generate it for BVApplication:
 * singleton, activity-retained, activity, fragment, service and view-model components.
 */
public final class DaggerAppComponent {
    private DaggerAppComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public FragmentEntryPoints build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new SingletonCImpl(applicationContextModule);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Provider<T> singleton(Provider<T> provider) {
        return (Provider<T>) DoubleCheckProvider.wrap(provider);
    }

    private static final class SingletonCImpl extends FragmentEntryPoints {
        private final ApplicationContextModule applicationContextModule;
        private final LifecycleModule lifecycleModule = new LifecycleModule();
        private final ReviewModule reviewModule = new ReviewModule();
        private final DataStoreModule dataStoreModule = new DataStoreModule();
        private final DispatcherModule dispatcherModule = new DispatcherModule();
        // NOT YET IN BUILD: private final app.analytics4.AnalyticsModule analyticsModule = new app.analytics4.AnalyticsModule();

        Provider<AnalyticsReporter> analyticsReporter;
        Provider<ErrorReporter> errorReporter;
        Provider<CryptoRepository> cryptoRepository;
        final Provider<AppStateReporter> appStateReporter;
        final Provider<AppLifecycleMonitor> appLifecycleMonitor;
        final Provider<DeepLinkHandler> deepLinkHandler;
        final Provider<ShareHandler> shareHandler;
        final Provider<GlobalMessagingHandler> globalMessagingHandler;
        final Provider<PermissionHandler> permissionHandler;
        final Provider<ReviewManager> reviewManager;
        final Provider<AppPreferencesDataStore> appPreferences;
        final Provider<ResultSource> wafRelay;
        final Provider<DispatcherProvider> dispatcherProvider;

        SingletonCImpl(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = applicationContextModule;
            // NOT YET IN BUILD: analyticsReporter = singleton(() -> app.analytics4.CrossAnalyticsModule.createAnalyticsTracker(analyticsModule,
            // NOT YET IN BUILD:         app.analytics4.AnalyticsModule2.provideAnalytics(analyticsModule, context()),
            // NOT YET IN BUILD:         app.analytics4.FirebaseModule.provideFirebaseAnalytics(analyticsModule),
            // NOT YET IN BUILD:         app.analytics4.DialogModule.createAnalyticsPropertiesProvider(analyticsModule, analyticsModule.isTestDevice(),
            // NOT YET IN BUILD:                 accountService.get(), userAgentGenerator.get(), new DeviceInfo(context().getResources().getConfiguration()),
            // NOT YET IN BUILD:                 packageInfoProvider.get())));
            // NOT YET IN BUILD: errorReporter = singleton(() -> app.analytics4.CrashlyticsModule.createCrashReporter(analyticsModule,
            // NOT YET IN BUILD:         app.analytics4.CrashlyticsProviderModule.provideFirebaseCrashlytics(analyticsModule), analyticsReporter.get(),
            // NOT YET IN BUILD:         internetSignalStrengthMonitor.get()));
            appStateReporter = () -> new AppStateReporter(analyticsReporter.get());
            appLifecycleMonitor = singleton(() -> ProvideAppLifecycleMonitorFactory.provide(lifecycleModule, appStateReporter));
            deepLinkHandler = singleton(() -> new DeepLinkHandler(new PushNotificationEvents(analyticsReporter.get())));
            shareHandler = singleton(IntentHolder::new);
            globalMessagingHandler = singleton(DialogStateHolder::new);
            permissionHandler = singleton(() -> new PermissionRequester(context()));
            reviewManager = singleton(() -> ProvideReviewManagerFactory.provide(reviewModule, context()));
            wafRelay = singleton(ChatRequestTracker::new);
            dispatcherProvider = singleton(() -> dispatcherModule.createDispatcherProvider(
                    dispatcherModule.ioDispatcher(), dispatcherModule.defaultDispatcher(), dispatcherModule.mainDispatcher()));
            appPreferences = singleton(() -> new AppPreferencesRepository(
                    dataStoreModule.providePreferencesDataStore(context(), dispatcherProvider.get())));
            // NOT YET IN BUILD: cryptoRepository = singleton(() -> new BiometricPasswordStore(
            // NOT YET IN BUILD:         ContextScopedFactory.create(dataStoreModule, context(), dispatcherProvider.get(),
            // NOT YET IN BUILD:                 ServiceFactory.create(dataStoreModule, errorReporter.get())),
            // NOT YET IN BUILD:         RepositoryFactory.create(dataStoreModule)));
        }

        Context context() {
            return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
        }

        @Override
        public void injectApplication(BVApplication application) {
            ApplicationFieldInjector.injectSettings(application, appLifecycleMonitor.get());
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return Collections.emptySet();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(this);
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceCBuilder();
        }
    }

    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private final SingletonCImpl singletonC;
        private SavedStateHandleHolder savedStateHandleHolder;

        ActivityRetainedCBuilder(SingletonCImpl singletonC) {
            this.singletonC = singletonC;
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(singletonC);
        }
    }

    private static final class ActivityRetainedCImpl extends ServiceEntryPoints {
        private final SingletonCImpl singletonC;
        private final Provider<ActivityRetainedLifecycle> lifecycle =
                singleton(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory::provideActivityRetainedLifecycle);

        ActivityRetainedCImpl(SingletonCImpl singletonC) {
            this.singletonC = singletonC;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityCBuilder(singletonC, this);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle.get();
        }
    }

    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private final SingletonCImpl singletonC;
        private final ActivityRetainedCImpl activityRetainedC;
        private Activity activity;

        ActivityCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
            this.singletonC = singletonC;
            this.activityRetainedC = activityRetainedC;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(singletonC, activityRetainedC);
        }
    }

    private static final class ActivityCImpl extends ActivityEntryPoints {
        private final SingletonCImpl singletonC;
        private final ActivityRetainedCImpl activityRetainedC;

        ActivityCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
            this.singletonC = singletonC;
            this.activityRetainedC = activityRetainedC;
        }

        @Override
        public void inject(InitialActivity initialActivity) {
            InitialActivityBindings.bindListener(initialActivity, singletonC.deepLinkHandler.get());
        }

        @Override
        public void inject(MainAppActivity activity) {
            ActivityBindings.injectAnalyticsReporter(activity, singletonC.analyticsReporter.get());
            ActivityBindings.injectGlobalMessagingHandler(activity, singletonC.globalMessagingHandler.get());
            ActivityBindings.injectPermissionHandler(activity, singletonC.permissionHandler.get());
            // NOT YET IN BUILD: ActivityBindings.injectErrorReporter(activity, singletonC.errorReporter.get());
            // NOT YET IN BUILD: ActivityBindings.injectPlaidManager(activity, ProvideViewActionsFactory.provide(singletonC.coreServicesModule, singletonC.plaidProxy.get(),
            // NOT YET IN BUILD:         singletonC.errorReporter.get(), singletonC.plaidCommunicationRelay.get(), singletonC.plaidLinkResultMapper.get(),
            // NOT YET IN BUILD:         new BankAccountEvents(singletonC.analyticsReporter.get())));
            // NOT YET IN BUILD: ActivityBindings.injectReviewHelper(activity, new ReviewPrompter(singletonC.settingsRepository.get(), singletonC.reviewManager.get()));
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    getViewModelKeys(), new ViewModelCBuilder(singletonC));
        }

        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            Map<Class<?>, Boolean> keys = new HashMap<>();
            for (Class<?> viewModelClass : ViewModelCImpl.viewModelClasses()) {
                keys.put(viewModelClass, Boolean.TRUE);
            }
            return keys;
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            return new ViewModelCBuilder(singletonC);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentCBuilder(this);
        }
    }

    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private final ActivityCImpl activityC;
        private Fragment fragment;

        FragmentCBuilder(ActivityCImpl activityC) {
            this.activityC = activityC;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl(activityC);
        }
    }

    private static final class FragmentCImpl implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
        private final ActivityCImpl activityC;

        FragmentCImpl(ActivityCImpl activityC) {
            this.activityC = activityC;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityC.getHiltInternalFactoryFactory();
        }
    }

    private static final class ServiceCBuilder implements ServiceComponentBuilder {
        private Service service;

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public ServiceComponent build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceCImpl();
        }
    }

    private static final class ServiceCImpl implements ServiceComponent, GeneratedComponent {
    }

    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private final SingletonCImpl singletonC;
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;

        ViewModelCBuilder(SingletonCImpl singletonC) {
            this.singletonC = singletonC;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(singletonC, savedStateHandle);
        }
    }

    private static final class ViewModelCImpl extends ViewEntryPoints {
        private final SingletonCImpl singletonC;
        private final SavedStateHandle savedStateHandle;

        ViewModelCImpl(SingletonCImpl singletonC, SavedStateHandle savedStateHandle) {
            this.singletonC = singletonC;
            this.savedStateHandle = savedStateHandle;
        }

        static Set<Class<?>> viewModelClasses() {
            return new ViewModelCImpl(null, null).getHiltViewModelMap().keySet();
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
            map.put(StartupViewModelImpl.class, () -> new StartupViewModelImpl(
                    singletonC.appPreferences.get(),
                    UseCaseFactory.create(singletonC.dataStoreModule, new BvFlutterDecryptPreferences(singletonC.context()),
                            singletonC.cryptoRepository.get(), singletonC.appPreferences.get(),
                            new FlutterMigrationEvents(singletonC.analyticsReporter.get())),
                    singletonC.dispatcherProvider.get(),
                    singletonC.appLifecycleMonitor.get(),
                    new InitialScreenAnalytics(singletonC.analyticsReporter.get())));
            map.put(WelcomeViewModel.class, () -> new WelcomeViewModel(singletonC.appPreferences.get()));
            return map;
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }
}
