package app.di5;

import analytics.events2.AppReviewTracker;
import analytics.events2.AppStateReporter;
import analytics.events2.DepositCashReporter;
import analytics.events2.PushNotificationEvents;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.menu2.DepositCashViewModelImpl;
import app.analytics6.InitialScreenAnalytics;
import app.analytics7.AnalyticsReporter;
import app.biometric.password.BiometricPasswordStore;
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
import dagger.internal.DoubleCheck;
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
        private final app.analytics4.AnalyticsModule analyticsModule = new app.analytics4.AnalyticsModule();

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
        private final app.fraud.FraudProfilingModule fraudProfilingModule = new app.fraud.FraudProfilingModule();
        private final app.network.di.InterceptorModule interceptorModule = new app.network.di.InterceptorModule();
        private final app.network.di.ClientModule clientModule = new app.network.di.ClientModule();
        private final app.network.di.RetrofitModule retrofitModule = new app.network.di.RetrofitModule();
        private final app.location.LocationModule locationModule = new app.location.LocationModule();
        private final app.waf.WafProviderFactory wafProviderFactory = new app.waf.WafProviderFactory();
        private final app.di3.StorageModule storageModule = new app.di3.StorageModule();
        Provider<kotlinx.coroutines.CoroutineScope> applicationScope;
        Provider<app.slug.SlugData> slugData;
        Provider<session.UserSessionMonitor> userSessionMonitor;
        Provider<app.flagcache.FeatureFlagCache> featureFlagCache;
        Provider<app.featureflags.FeatureFlagStore> featureFlagStore;
        Provider<app.info.PackageInfoProvider> packageInfoProvider;
        Provider<app.belrano.net.InternetSignalStrengthMonitor> internetSignalStrengthMonitor;
        Provider<app.remoteconfig.timeouts.BvRemoteConfig> remoteConfig;
        Provider<session2.SessionTimer> sessionTimer;
        Provider<device.AndroidIdHolder> androidIdHolder;
        Provider<app.useragent.UserAgentGenerator> userAgentGenerator;
        Provider<app.profiling.SessionIdHolder> sessionIdHolder;
        Provider<okhttp3.CookieJar> cookieJar;
        Provider<retrofit2.Retrofit> retrofit;
        Provider<app.repository.InfoRepository> infoRepository;
        Provider<settings.SettingsRepository> settingsRepository;
        // NOT YET IN BUILD: Provider<mfapush.MfaPushRepository> mfaPushRepository;
        // NOT YET IN BUILD: Provider<app.account4.AccountService> accountService;
        // NOT YET IN BUILD: Provider<analytics.session.AnalyticsSession> analyticsSession;
        // NOT YET IN BUILD: Provider<app.timing.StateRepository> stateRepository;
        // NOT YET IN BUILD: Provider<app.home.LoadingController> loadingController;
        Provider<slmc.SlmcRepository> slmcRepository;

        SingletonCImpl(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = applicationContextModule;
            // NOT YET IN BUILD: analyticsReporter = singleton(() -> app.analytics4.CrossAnalyticsModule.createAnalyticsTracker(analyticsModule,
            // NOT YET IN BUILD:         app.analytics4.AnalyticsModule2.provideAnalytics(analyticsModule, context()),
            // NOT YET IN BUILD:         app.analytics4.FirebaseModule.provideFirebaseAnalytics(analyticsModule),
            // NOT YET IN BUILD:         app.analytics4.DialogModule.createAnalyticsPropertiesProvider(analyticsModule, analyticsModule.isTestDevice(),
            // NOT YET IN BUILD:                 accountService.get(), userAgentGenerator.get(), new DeviceInfo(context().getResources().getConfiguration()),
            // NOT YET IN BUILD:                 packageInfoProvider.get())));
            errorReporter = singleton(() -> app.analytics4.CrashlyticsModule.createCrashReporter(analyticsModule,
                    app.analytics4.CrashlyticsProviderModule.provideFirebaseCrashlytics(analyticsModule), DoubleCheck.lazy(analyticsReporter),
                    internetSignalStrengthMonitor.get()));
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
            cryptoRepository = singleton(() -> new BiometricPasswordStore(
                    ContextScopedFactory.create(dataStoreModule, context(), dispatcherProvider.get(),
                            ServiceFactory.create(dataStoreModule, errorReporter.get())),
                    RepositoryFactory.create(dataStoreModule)));
            applicationScope = singleton(dispatcherModule::applicationScope);
            slugData = singleton(app.slug.SlugData::new);
            userSessionMonitor = singleton(toggle.BooleanToggle::new);
            featureFlagCache = singleton(fraudProfilingModule::provideSecurityDetector);
            featureFlagStore = singleton(() -> new app.featureflags2.FeatureFlagRepository(featureFlagCache.get()));
            packageInfoProvider = singleton(() -> new app.info.PackageInfoProviderImpl(context()));
            internetSignalStrengthMonitor = singleton(() -> new app.belrano.net.InternetQualityMonitor(applicationScope.get(),
                    dispatcherProvider.get(), retrofit.get().baseUrl().url()));
            remoteConfig = singleton(() -> fraudProfilingModule.provideConfigRepository(fraudProfilingModule.provideRemoteConfig(),
                    errorReporter.get(), dispatcherProvider.get()));
            sessionTimer = singleton(() -> new app.timing.AppSessionTracker(appLifecycleMonitor.get(), applicationScope.get(),
                    remoteConfig.get(), appPreferences.get(), new app.time.SystemTimeProvider(), new app.timing.TimeoutChecker()));
            androidIdHolder = singleton(() -> new device.AndroidIdProvider(context().getContentResolver(), cryptoRepository.get(),
                    new app.analytics3.DeviceIdEvents(analyticsReporter.get())));
            userAgentGenerator = singleton(() -> interceptorModule.provideUserAgentGenerator(androidIdHolder, new build.BuildDataProvider()));
            sessionIdHolder = singleton(app.profiling.SessionIdHolder::new);
            cookieJar = singleton(() -> clientModule.provideCookieJar(clientModule.provideCookieHandler()));
            retrofit = singleton(() -> retrofitModule.provideRetrofit(clientModule.provideOkHttpClient(
                    interceptorModule.provideJsonContentTypeInterceptor(),
                    interceptorModule.provideUserAgentInterceptor(userAgentGenerator.get()),
                    interceptorModule.provideMainHeadersInterceptor(cookieJar.get(), slugData.get(), cryptoRepository.get(),
                            new app.location2.LocationStatusProviderImpl(new location.LocationTracker(locationModule.fusedClient(context()),
                                    applicationScope.get(), dispatcherProvider.get(), locationModule.sessionConfig()),
                                    appPreferences.get(), new app.permission.PermissionChecker(context()),
                                    new app.featureflag.CheckLocationFlagEnableUseCase(featureFlagCache.get())),
                            new app.waf2.WafTokenRepository(wafProviderFactory.createTokenProvider(context(), wafProviderFactory.createConfiguration()),
                                    applicationScope.get(), errorReporter, () -> new app.sync2.WafTokenProvider(featureFlagStore.get()),
                                    dispatcherProvider.get())),
                    interceptorModule.provideSlugInterceptor(slugData.get(), new app.slug.SlugValidator(userSessionMonitor.get(),
                            new app.slug.SlugValidationNeededUseCase(featureFlagCache.get()))),
                    interceptorModule.provideTimeoutInterceptor(remoteConfig.get()),
                    cookieJar.get(), interceptorModule.provideLoggingInterceptor(), clientModule.provideCertificatePinner()),
                    retrofitModule.provideGson(), new app.errors.ErrorMapper(errorReporter.get())));
            infoRepository = singleton(() -> new app.repository.InfoRepositoryImpl(new dashboard.DashboardRepository(
                    retrofit.get().create(dashboard.DashboardApi.class), dispatcherProvider.get())));
            settingsRepository = singleton(() -> new app.settings2.SettingsRepositoryImpl(new settings.state.SettingsTermsStore(),
                    new app.settings4.SettingsRepositoryImpl(retrofit.get().create(app.settings4.SettingsApi.class), dispatcherProvider.get())));
            // NOT YET IN BUILD: mfaPushRepository = singleton(() -> new account2.MfaPushInteractor(sessionApi.get(), new app.mfa2.PushFactorRepository(
            // NOT YET IN BUILD:         retrofit.get().create(app.mfa2.MfaApi.class), twilioVerify.get(), errorReporter.get(), dispatcherProvider.get())));
            // NOT YET IN BUILD: accountService = singleton(() -> new app.data.repository.UserRepository2(
            // NOT YET IN BUILD:         new app.user.UserRepositoryImpl(appPreferences.get(), cryptoRepository.get(), slugData.get(), mfaPushRepository.get(), userSessionMonitor.get()),
            // NOT YET IN BUILD:         new app.user2.UserRepositoryImpl(retrofit.get().create(app.user2.UserApi.class), new DeviceInfo(context().getResources().getConfiguration()),
            // NOT YET IN BUILD:                 packageInfoProvider.get(), dispatcherProvider.get(), sessionIdHolder.get()),
            // NOT YET IN BUILD:         errorReporter.get()));
            // NOT YET IN BUILD: analyticsSession = singleton(() -> new analytics.session.AnalyticsSessionImpl(app.analytics4.DialogModule.createAnalyticsPropertiesProvider(
            // NOT YET IN BUILD:         analyticsModule, analyticsModule.isTestDevice(), accountService.get(), userAgentGenerator.get(),
            // NOT YET IN BUILD:         new DeviceInfo(context().getResources().getConfiguration()), packageInfoProvider.get())));
            // NOT YET IN BUILD: stateRepository = singleton(() -> storageModule.createAppSessionTracker(new analytics.events2.LogoutTracker(analyticsReporter.get()),
            // NOT YET IN BUILD:         errorReporter.get(), applicationScope.get(), new app.sync.RepositoryRefresher(new java.util.HashSet<>(java.util.Arrays.asList(
            // NOT YET IN BUILD:                 accountService.get(), infoRepository.get(), settingsRepository.get()))),
            // NOT YET IN BUILD:         sessionTimer.get(), userSessionMonitor.get(), analyticsSession.get()));
            // NOT YET IN BUILD: loadingController = singleton(() -> new app.home.HomeViewModel(accountService.get(), homeStateProvider.get(), cardOverviewLoader.get(),
            // NOT YET IN BUILD:         homeDataLoader2.get(), homeDataLoader.get(), dispatcherModule.ioDispatcher()));
            slmcRepository = singleton(() -> new companies.CompanyRepository(new app.company.CompanyStateStore(),
                    new app.evvorio.company.SlmcCompanyRepository(retrofit.get().create(app.evvorio.company.SlmcApi.class), dispatcherProvider.get())));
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
            map.put(DepositCashViewModelImpl.class, () -> new DepositCashViewModelImpl(
                    new DepositCashReporter(singletonC.analyticsReporter.get())));
            map.put(app.transfer.TransferMoneyViewModel.class, () -> new app.transfer.TransferMoneyViewModel(savedStateHandle));
            map.put(app.calendar.CalendarViewModel.class, () -> new app.calendar.CalendarViewModel(singletonC.context(), singletonC.dispatcherProvider.get()));
            // NOT YET IN BUILD: map.put(app.availability.ChatAvailabilityViewModel.class, () -> new app.availability.ChatAvailabilityViewModel(
            // NOT YET IN BUILD:         new chat.eligibility.ChatAvailabilityChecker(singletonC.featureFlagStore.get(), singletonC.settingsRepository.get(),
            // NOT YET IN BUILD:                 new app.products.ProductsInteractor(singletonC.accountService.get()), singletonC.accountService.get())));
            // NOT YET IN BUILD: map.put(app.payments.status.PaymentDetailsViewModel.class, () -> new app.payments.status.PaymentDetailsViewModel(
            // NOT YET IN BUILD:         singletonC.paymentsRepository.get(), singletonC.bankAccountRepository.get(),
            // NOT YET IN BUILD:         new app.analytics3.TransactionEvents(singletonC.analyticsReporter.get()), savedStateHandle));
            // NOT YET IN BUILD: map.put(app.payments.state.PaymentMethodsViewModel.class, () -> new app.payments.state.PaymentMethodsViewModel(
            // NOT YET IN BUILD:         singletonC.paymentsRepository.get(), singletonC.bankAccountRepository.get()));
            map.put(app.listmode.ListModePresenter.class, () -> new app.listmode.ListModePresenter(new analytics.events2.PaymentEvents(singletonC.analyticsReporter.get())));
            // NOT YET IN BUILD: map.put(reward2.RewardViewModel.class, () -> new reward2.RewardViewModel(
            // NOT YET IN BUILD:         new creditcard.api.CreditCardRepositoryImpl(singletonC.retrofit.get().create(creditcard.api.CreditCardApi.class), singletonC.dispatcherProvider.get()),
            // NOT YET IN BUILD:         savedStateHandle, new analytics.events2.RewardsEvents(singletonC.analyticsReporter.get())));
            // NOT YET IN BUILD: map.put(accountdetails2.AccountDetailsViewModel.class, () -> new accountdetails2.AccountDetailsViewModel(savedStateHandle,
            // NOT YET IN BUILD:         singletonC.accountService.get(), singletonC.depositAccountService.get(), new app.products.ProductsInteractor(singletonC.accountService.get()),
            // NOT YET IN BUILD:         singletonC.dispatcherProvider.get(), new analytics.events2.AccountDetailsReporter(singletonC.analyticsReporter.get())));
            // NOT YET IN BUILD: map.put(app.transaction.general.TransactionDetailsViewModel.class, () -> new app.transaction.general.TransactionDetailsViewModel(savedStateHandle,
            // NOT YET IN BUILD:         singletonC.paymentsRepository.get(), singletonC.depositAccountService.get(), new app.transactions.tracking.TransactionsTracker(singletonC.analyticsReporter.get()),
            // NOT YET IN BUILD:         new app.products.ProductsInteractor(singletonC.accountService.get()), singletonC.featureFlagStore.get(),
            // NOT YET IN BUILD:         new app.analytics3.TransactionEvents(singletonC.analyticsReporter.get())));
            // NOT YET IN BUILD: map.put(transactiondetails.TransactionDetailsViewModel.class, () -> new transactiondetails.TransactionDetailsViewModel(savedStateHandle,
            // NOT YET IN BUILD:         singletonC.paymentsRepository.get(), new images.ImageUrlFactory(singletonC.retrofit.get().baseUrl().toString()),
            // NOT YET IN BUILD:         new app.payments.PaymentActionResolver(singletonC.paymentsRepository.get()), new app.analytics3.TransactionEvents(singletonC.analyticsReporter.get())));
            // NOT YET IN BUILD: map.put(app.ui.documentcategories.DocumentCategoriesViewModel.class, () -> new app.ui.documentcategories.DocumentCategoriesViewModel(
            // NOT YET IN BUILD:         new app.products.ProductsInteractor(singletonC.accountService.get())));
            // NOT YET IN BUILD: map.put(app.flags2.CompanyInfoViewModel.class, () -> new app.flags2.CompanyInfoViewModel(singletonC.settingsRepository.get(),
            // NOT YET IN BUILD:         singletonC.accountService.get(), singletonC.dispatcherProvider.get()));
            // NOT YET IN BUILD: map.put(app.login.LoginViewModel.class, () -> new app.login.LoginViewModel(singletonC.context(), singletonC.accountService.get(),
            // NOT YET IN BUILD:         singletonC.slmcRepository.get(), new analytics.events2.LoginTracker(singletonC.analyticsReporter.get()), singletonC.loadingController.get(),
            // NOT YET IN BUILD:         singletonC.infoRepository.get(), singletonC.stateRepository.get(),
            // NOT YET IN BUILD:         new app.security.PreventRootedDevicesFromLoginAvailabilityUseCase(singletonC.featureFlagStore.get()),
            // NOT YET IN BUILD:         new app.sms.DisplaySMSOptInPageUseCaseImpl(singletonC.settingsRepository.get()), singletonC.analyticsSession.get(), savedStateHandle,
            // NOT YET IN BUILD:         singletonC.sessionTimer.get()));
            // NOT YET IN BUILD: map.put(app.forgotpassword.ForgotPasswordViewModel.class, () -> new app.forgotpassword.ForgotPasswordViewModel(singletonC.accountService.get(),
            // NOT YET IN BUILD:         new analytics.events2.PasswordResetReporter(singletonC.analyticsReporter.get())));
            // NOT YET IN BUILD: map.put(app.account.CompanySelectionViewModel.class, () -> new app.account.CompanySelectionViewModel(
            // NOT YET IN BUILD:         new app.chat.send.ConversationEntrySender(singletonC.slmcRepository.get(), singletonC.accountService.get(),
            // NOT YET IN BUILD:                 new analytics.events2.CompanySwitchEvents(singletonC.analyticsReporter.get())),
            // NOT YET IN BUILD:         singletonC.stateRepository.get(), singletonC.loadingController.get(), singletonC.infoRepository.get()));
            map.put(app.settings3.SettingsViewModel.class, () -> new app.settings3.SettingsViewModel(singletonC.settingsRepository.get()));
            map.put(app.mfa.MfaViewModel.class, () -> new app.mfa.MfaViewModel(new app.auth2.MfaRepository2(
                    new mfa.MfaRepositoryImpl(singletonC.retrofit.get().create(mfa.MfaApi.class), singletonC.dispatcherProvider.get()),
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance())));
            // NOT YET IN BUILD: map.put(app.zalravex.SignInAndSecurityViewModel.class, () -> new app.zalravex.SignInAndSecurityViewModel(singletonC.context(),
            // NOT YET IN BUILD:         singletonC.accountService.get(), new analytics.events2.BiometricSettingsEvents(singletonC.analyticsReporter.get())));
            return map;
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }
}
