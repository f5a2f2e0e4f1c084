/*
 * Wires the app's objects by hand with Provider lambdas. Builder takes the application context
 * module and yields SingletonCImpl, whose constructor only assigns providers. Objects are
 * therefore built when get() is called, and a lambda may read providers assigned further down. The
 * retained, activity, fragment and service components come from builders, keep a reference to a
 * parent component, and pull shared objects from the singleton providers; only the retained
 * component owns a provider itself. ViewModelCImpl maps each view model class to a lambda that
 * builds it from singleton providers and its SavedStateHandle, and the activity component offers
 * those classes as Hilt's view model keys.
 */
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
    /**
     * Private, so no instance is made; the class serves as a holder for builder() and the nested
     * component classes.
     */
    private DaggerAppComponent() {
    }

    /**
     * Starts graph creation. The Builder returned needs an ApplicationContextModule before build()
     * succeeds.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The one module the caller supplies; every context() lookup in the graph reads it.
         */
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        /**
         * checkNotNull throws NullPointerException on null right away, and returning this lets
         * calls chain.
         */
        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException if the module was never set, so no
         * graph exists without an application context. The result is the singleton component,
         * typed as FragmentEntryPoints.
         */
        public FragmentEntryPoints build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new SingletonCImpl(applicationContextModule);
        }
    }

    /**
     * Passes a provider through DoubleCheckProvider.wrap and casts the result back to Provider<T>,
     * a cast the annotation marks as unchecked. Fields assigned without this helper, such as
     * appStateReporter, build a new object on every get().
     */
    @SuppressWarnings("unchecked")
    private static <T> Provider<T> singleton(Provider<T> provider) {
        return (Provider<T>) DoubleCheckProvider.wrap(provider);
    }

    /**
     * Holds the application-wide providers. Module objects are created in field initializers,
     * which run before the constructor body, so they exist by the time any provider lambda calls
     * them.
     */
    private static final class SingletonCImpl extends FragmentEntryPoints {
        private final ApplicationContextModule applicationContextModule;
        /**
         * lifecycleModule and reviewModule are passed to the static Provide*Factory methods for
         * the lifecycle monitor and the review manager.
         */
        private final LifecycleModule lifecycleModule = new LifecycleModule();
        private final ReviewModule reviewModule = new ReviewModule();
        /**
         * dataStoreModule backs the preferences DataStore and the crypto store factories. Through
         * singletonC, it also backs the startup view model's use case factory.
         */
        private final DataStoreModule dataStoreModule = new DataStoreModule();
        private final DispatcherModule dispatcherModule = new DispatcherModule();
        /**
         * analyticsModule is passed as the first argument to static factories in several
         * app.analytics4 classes, rather than receiving the calls itself.
         */
        private final app.analytics4.AnalyticsModule analyticsModule = new app.analytics4.AnalyticsModule();

        /**
         * Each provider field here, final or not, is assigned once, in the constructor; the nested
         * components read them through their singletonC reference.
         */
        Provider<AnalyticsReporter> analyticsReporter;
        Provider<ErrorReporter> errorReporter;
        Provider<CryptoRepository> cryptoRepository;
        final Provider<AppStateReporter> appStateReporter;
        /**
         * appLifecycleMonitor feeds the session timer. It is also injected into the application,
         * the Firebase service and the MFA startup view model.
         */
        final Provider<AppLifecycleMonitor> appLifecycleMonitor;
        final Provider<DeepLinkHandler> deepLinkHandler;
        final Provider<ShareHandler> shareHandler;
        final Provider<GlobalMessagingHandler> globalMessagingHandler;
        final Provider<PermissionHandler> permissionHandler;
        /**
         * Read only by reviewHelper, which pairs it with settings.
         */
        final Provider<ReviewManager> reviewManager;
        final Provider<AppPreferencesDataStore> appPreferences;
        /**
         * Typed ResultSource but built from ChatRequestTracker. Retrofit's WAF interceptor and the
         * MFA startup view model both read this provider.
         */
        final Provider<ResultSource> wafRelay;
        final Provider<DispatcherProvider> dispatcherProvider;
        /**
         * Created once per SingletonCImpl. Besides the constructor's providers, storageModule and
         * dataStoreModule are also read by view model lambdas through singletonC.
         */
        private final app.fraud.FraudProfilingModule fraudProfilingModule = new app.fraud.FraudProfilingModule();
        private final app.network.di.InterceptorModule interceptorModule = new app.network.di.InterceptorModule();
        private final app.network.di.ClientModule clientModule = new app.network.di.ClientModule();
        private final app.network.di.RetrofitModule retrofitModule = new app.network.di.RetrofitModule();
        private final app.location.LocationModule locationModule = new app.location.LocationModule();
        private final app.waf.WafProviderFactory wafProviderFactory = new app.waf.WafProviderFactory();
        private final app.di3.StorageModule storageModule = new app.di3.StorageModule();
        /**
         * The providers below are shared through singletonC with the activity, service and view
         * model components, which call get() on them at injection or creation time.
         */
        Provider<kotlinx.coroutines.CoroutineScope> applicationScope;
        /**
         * slugData is read by the slug interceptor, the main headers interceptor, sessionApi and
         * the local user repository.
         */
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
        Provider<app.network.interceptors.SlugInterceptor> slugInterceptor;
        /**
         * retrofit is read by every API-backed provider, and by several view model lambdas that
         * create their own API proxies.
         */
        Provider<retrofit2.Retrofit> retrofit;
        Provider<app.repository.InfoRepository> infoRepository;
        Provider<settings.SettingsRepository> settingsRepository;
        Provider<app.review2.ReviewHelper> reviewHelper;
        Provider<app.account3.SessionApi> sessionApi;
        Provider<com.twilio.verify.TwilioVerify> twilioVerify;
        Provider<mfapush.MfaPushRepository> mfaPushRepository;
        Provider<app.auth2.MfaRepository2> mfaStateRepository;
        Provider<app.account4.AccountService> accountService;
        Provider<analytics.session.AnalyticsSession> analyticsSession;
        Provider<app.timing.StateRepository> stateRepository;
        Provider<app.home.LoadingController> loadingController;
        Provider<app.flagsrepo.FeatureFlagsRepository> featureFlagsRepository;
        Provider<domain.PromotionRepository> promotionRepository;
        Provider<app.home2.PromotionStatusUseCase> promotionStatusUseCase;
        Provider<app.debits.CardDebitLookup> cardDebitLookup;
        Provider<promotions.EligibilityChecker> eligibilityChecker;
        Provider<app.payments.eligibility.PaymentLinksAvailability> paymentLinksAvailability;
        Provider<app.creditcard6.CreditCardLoader> creditCardLoader;
        Provider<payment.flow.GetExploreItemsUseCase> getExploreItemsUseCase;
        Provider<app.cards2.HomeStateProvider> homeStateProvider;
        Provider<app.cards2.CardOverviewLoader> cardOverviewLoader;
        Provider<app.home2.HomeDataLoader2> homeDataLoader2;
        Provider<app.home2.HomeDataLoader> homeDataLoader;
        Provider<slmc.SlmcRepository> slmcRepository;
        Provider<payments2.PaymentsRepository> paymentsRepository;
        Provider<repository.PaymentLinksRepository> paymentLinksRepository;
        Provider<app.deposit2.DepositAccountService> depositAccountService;
        Provider<app.bank.BankAccountRepository> bankAccountRepository;
        Provider<relay.PlaidCommunicationRelay> plaidCommunicationRelay;
        Provider<app.communication.CommunicationRelay> communicationRelay;
        Provider<app.repository.InternationalRepository> internationalRepository;
        Provider<app.contract.PlaidLinkResultMapper> plaidLinkResultMapper;
        Provider<app.contract.PlaidProxy> plaidProxy;
        Provider<app.accounts.sync.AccountSyncSource> accountSyncSource;
        Provider<app.depositcheck.DepositCheckRepository> depositCheckRepository;
        Provider<app.documents.repository.DocumentRepository> documentRepository;
        Provider<app.debitcard.DebitCardRepository> debitCardRepository;
        Provider<app.creditcard.domain.CreditCardRepository> creditCardRepository;
        Provider<payee.domain.PayeeRepository> payeeRepository;

        /**
         * The constructor body calls get() on no provider; every get() sits inside a lambda. This
         * is what makes forward references work. For example, analyticsReporter's lambda reads
         * accountService, userAgentGenerator and packageInfoProvider, which are assigned later,
         * but only once the lambda runs. A get() made here before those fields were set would
         * throw NullPointerException.
         */
        SingletonCImpl(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = applicationContextModule;
            // Combines the module's analytics and Firebase Analytics handles with a properties
            // provider. That provider is built from the test-device flag, the account service, the
            // user agent, package info, and a DeviceInfo made from the configuration read when
            // this lambda runs. Resolving the reporter therefore builds accountService. That leads
            // through cryptoRepository to errorReporter, and errorReporter needs this reporter
            // back.
            analyticsReporter = singleton(() -> app.analytics4.CrossAnalyticsModule.createAnalyticsTracker(analyticsModule,
                    app.analytics4.AnalyticsModule2.provideAnalytics(analyticsModule, context()),
                    app.analytics4.FirebaseModule.provideFirebaseAnalytics(analyticsModule),
                    app.analytics4.DialogModule.createAnalyticsPropertiesProvider(analyticsModule, analyticsModule.isTestDevice(),
                            accountService.get(), userAgentGenerator.get(), new DeviceInfo(context().getResources().getConfiguration()),
                            packageInfoProvider.get())));
            // analyticsReporter goes in as DoubleCheck.lazy instead of get(). Trace
            // analyticsReporter.get() to accountService, then cryptoRepository, then
            // errorReporter: a get() here would ask for analyticsReporter again before its first
            // call had finished. The Lazy is resolved only when the crash reporter first uses it.
            // The network quality monitor, by contrast, is built right away.
            errorReporter = singleton(() -> app.analytics4.CrashlyticsModule.createCrashReporter(analyticsModule,
                    app.analytics4.CrashlyticsProviderModule.provideFirebaseCrashlytics(analyticsModule), DoubleCheck.lazy(analyticsReporter),
                    internetSignalStrengthMonitor.get()));
            // Plain lambda: each get() makes a new AppStateReporter over the current
            // analyticsReporter. The provider itself, not an instance, goes to the lifecycle
            // monitor factory on the next line.
            appStateReporter = () -> new AppStateReporter(analyticsReporter.get());
            appLifecycleMonitor = singleton(() -> ProvideAppLifecycleMonitorFactory.provide(lifecycleModule, appStateReporter));
            // The handler wraps push notification events logged through analyticsReporter.
            // InitialActivity and the MFA startup view model receive it.
            deepLinkHandler = singleton(() -> new DeepLinkHandler(new PushNotificationEvents(analyticsReporter.get())));
            // Interface types here are backed by classes with other names: ShareHandler by
            // IntentHolder, GlobalMessagingHandler by DialogStateHolder, and ResultSource by
            // ChatRequestTracker.
            shareHandler = singleton(IntentHolder::new);
            globalMessagingHandler = singleton(DialogStateHolder::new);
            // Built with the application context, not an activity.
            permissionHandler = singleton(() -> new PermissionRequester(context()));
            // The Play review manager is provided through ReviewModule with the application
            // context.
            reviewManager = singleton(() -> ProvideReviewManagerFactory.provide(reviewModule, context()));
            wafRelay = singleton(ChatRequestTracker::new);
            // Combines the module's io, default and main dispatchers. Many repositories below take
            // this provider, while HomeViewModel and the two home data loaders take
            // dispatcherModule.ioDispatcher() directly.
            dispatcherProvider = singleton(() -> dispatcherModule.createDispatcherProvider(
                    dispatcherModule.ioDispatcher(), dispatcherModule.defaultDispatcher(), dispatcherModule.mainDispatcher()));
            // Preferences come from a DataStore built with the application context and the
            // dispatcher provider.
            appPreferences = singleton(() -> new AppPreferencesRepository(
                    dataStoreModule.providePreferencesDataStore(context(), dispatcherProvider.get())));
            // BiometricPasswordStore serves as the CryptoRepository. Its context-scoped store
            // reports errors through errorReporter, which is why resolving crypto storage also
            // builds the crash reporter.
            cryptoRepository = singleton(() -> new BiometricPasswordStore(
                    ContextScopedFactory.create(dataStoreModule, context(), dispatcherProvider.get(),
                            ServiceFactory.create(dataStoreModule, errorReporter.get())),
                    RepositoryFactory.create(dataStoreModule)));
            // Method reference: dispatcherModule is captured now, and applicationScope() runs only
            // when the provider is asked.
            applicationScope = singleton(dispatcherModule::applicationScope);
            slugData = singleton(app.slug.SlugData::new);
            // UserSessionMonitor is backed by a BooleanToggle. The slug validator, the local user
            // repository and stateRepository read it.
            userSessionMonitor = singleton(toggle.BooleanToggle::new);
            // FeatureFlagCache is produced by the fraud profiling module's
            // provideSecurityDetector. The flag store, the slug and location flag checks, both
            // PaymentsRepositoryImpl instances and the remote deposit check repository read it.
            featureFlagCache = singleton(fraudProfilingModule::provideSecurityDetector);
            // Wraps featureFlagCache. View models take this store for flag checks such as MFA
            // push, bill upload and disclaimers.
            featureFlagStore = singleton(() -> new app.featureflags2.FeatureFlagRepository(featureFlagCache.get()));
            // Package info is read through the application context.
            packageInfoProvider = singleton(() -> new app.info.PackageInfoProviderImpl(context()));
            // HttpUrl.get parses the configured base URL and throws IllegalArgumentException if it
            // is malformed; url() then turns it into a java.net.URL for the quality monitor.
            // Because errorReporter reads this monitor, a bad base URL would fail when crash
            // reporting is first resolved.
            internetSignalStrengthMonitor = singleton(() -> new app.belrano.net.InternetQualityMonitor(applicationScope.get(),
                    dispatcherProvider.get(), okhttp3.HttpUrl.get(retrofitModule.provideBaseUrl()).url()));
            // A config repository over the module's remote config, with error reporting and
            // dispatchers. The timeout interceptor and the session timer read it.
            remoteConfig = singleton(() -> fraudProfilingModule.provideConfigRepository(fraudProfilingModule.provideRemoteConfig(),
                    errorReporter.get(), dispatcherProvider.get()));
            // AppSessionTracker combines app lifecycle events, remote config and stored
            // preferences with a system clock and a TimeoutChecker. The session interceptor,
            // stateRepository and LoginViewModel take it.
            sessionTimer = singleton(() -> new app.timing.AppSessionTracker(appLifecycleMonitor.get(), applicationScope.get(),
                    remoteConfig.get(), appPreferences.get(), new app.time.SystemTimeProvider(), new app.timing.TimeoutChecker()));
            // Reads from the content resolver, uses crypto storage, and logs device id events
            // through analyticsReporter.
            androidIdHolder = singleton(() -> new device.AndroidIdProvider(context().getContentResolver(), cryptoRepository.get(),
                    new app.analytics3.DeviceIdEvents(analyticsReporter.get())));
            // Gets the androidIdHolder provider itself, not an instance. androidIdHolder needs
            // analyticsReporter, and analyticsReporter's properties provider calls
            // userAgentGenerator.get(). Calling androidIdHolder.get() here would therefore ask for
            // analyticsReporter while it is still being built.
            userAgentGenerator = singleton(() -> interceptorModule.provideUserAgentGenerator(androidIdHolder, new build.BuildDataProvider()));
            // Plain constructor reference under singleton(); the remote user repository takes it.
            sessionIdHolder = singleton(app.profiling.SessionIdHolder::new);
            // The cookie jar goes to both the main headers interceptor and the client in retrofit,
            // and also to the PDF client built in injectApplication.
            cookieJar = singleton(() -> clientModule.provideCookieJar(clientModule.provideCookieHandler()));
            // The slug interceptor is given a SlugValidator over the session monitor and a
            // flag-based validation-needed check. Retrofit and the PDF client in injectApplication
            // both add it.
            slugInterceptor = singleton(() -> interceptorModule.provideSlugInterceptor(slugData.get(), new app.slug.SlugValidator(
                    userSessionMonitor.get(), new app.slug.SlugValidationNeededUseCase(featureFlagCache.get()))));
            // Builds the MFA-aware OkHttp client and the Retrofit instance whose API proxies every
            // remote repository here uses. The main headers interceptor takes cookies, slug data,
            // crypto storage, a location status provider, and a WAF token repository that receives
            // errorReporter as a provider. Other interceptors add JSON content type, user agent,
            // slug, MFA, timeout, session and WAF handling, plus logging and certificate pinning.
            // The MFA interceptor gets a lambda instead of mfaStateRepository.get(); that
            // provider's comment explains why.
            retrofit = singleton(() -> retrofitModule.provideRetrofit(clientModule.provideMfaOkHttpClient(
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
                    slugInterceptor.get(),
                    interceptorModule.provideMfaInterceptor(() -> mfaStateRepository.get()),
                    interceptorModule.provideTimeoutInterceptor(remoteConfig.get()),
                    interceptorModule.provideSessionInterceptor(sessionTimer.get()), interceptorModule.provideWafInterceptor(wafRelay.get()),
                    cookieJar.get(), interceptorModule.provideLoggingInterceptor(), clientModule.provideCertificatePinner()),
                    retrofitModule.provideGson(), new app.errors.ErrorMapper(errorReporter.get())));
            // Most repositories from here on follow one pattern: an API proxy from
            // retrofit.get().create, wrapped with the dispatcher provider in a remote class, then
            // fronted by a local store or service. Here, DashboardRepository is fronted by
            // InfoRepositoryImpl.
            infoRepository = singleton(() -> new app.repository.InfoRepositoryImpl(new dashboard.DashboardRepository(
                    retrofit.get().create(dashboard.DashboardApi.class), dispatcherProvider.get())));
            // A terms store fronts the remote settings repository. The review prompter, the
            // explore and home loaders, and many view models read it.
            settingsRepository = singleton(() -> new app.settings2.SettingsRepositoryImpl(new settings.state.SettingsTermsStore(),
                    new app.settings4.SettingsRepositoryImpl(retrofit.get().create(app.settings4.SettingsApi.class), dispatcherProvider.get())));
            // Prompts for a review using settings and the Play review manager. MainAppActivity and
            // the deposit check view model take it.
            reviewHelper = singleton(() -> new app.review2.ReviewPrompter(settingsRepository.get(), reviewManager.get()));
            // Typed SessionApi but built as data.settings.SettingsRepositoryImpl. Its inputs are
            // an FCM token fetcher, slug data, crypto-backed local data, the notifications API and
            // an alert settings mapper. MFA push, the Firebase service and the alert and
            // notification settings screens depend on it.
            sessionApi = singleton(() -> new data.settings.SettingsRepositoryImpl(new app.fcm.TokenFetcher(errorReporter.get()), slugData.get(),
                    new app.session4.LocalDataSourceImpl(cryptoRepository.get()),
                    new data.settings.RemoteDataSource(retrofit.get().create(data.settings.NotificationsApi.class), dispatcherProvider.get()),
                    new app.notifications.mapper.AlertSettingsMapper()));
            // Built from the application context with the library's Builder.
            twilioVerify = singleton(() -> new com.twilio.verify.TwilioVerify.Builder(context()).build());
            // Joins bank letters, read by AssetTextReader and stored under the cache directory,
            // with remote documents polled through BvPoller. The download worker from
            // injectApplication and the document view models read it.
            documentRepository = singleton(() -> new app.documents.repository.DocumentRepositoryImpl(
                    new app.letters.BankLetterRepositoryImpl(new app.files2.AssetTextReader(dispatcherProvider.get(), context()),
                            new app.files2.MediaStorage(context().getCacheDir(), context().getContentResolver()), new app.time.SystemTimeProvider()),
                    new app.documents3.DocumentsRepository(retrofit.get().create(app.documents3.DocumentService.class), dispatcherProvider.get()),
                    new app.retry.BvPoller()));
            // Its lambda calls retrofit.get(), while retrofit's MFA interceptor needs this
            // repository. Retrofit therefore gets a lambda that calls mfaStateRepository.get()
            // only when invoked. Building retrofit does not start building this provider, so the
            // two do not recurse. Crash reports here go to FirebaseCrashlytics.getInstance()
            // directly, not to errorReporter.
            mfaStateRepository = singleton(() -> new app.auth2.MfaRepository2(
                    new mfa.MfaRepositoryImpl(retrofit.get().create(mfa.MfaApi.class), dispatcherProvider.get()),
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()));
            // Combines sessionApi with a push factor repository built over the MFA API, Twilio
            // Verify, error reporting and dispatchers.
            mfaPushRepository = singleton(() -> new account2.MfaPushInteractor(sessionApi.get(), new app.mfa2.PushFactorRepository(
                    retrofit.get().create(app.mfa2.MfaApi.class), twilioVerify.get(), errorReporter.get(), dispatcherProvider.get())));
            // Typed AccountService. It joins a local user repository, built over preferences,
            // crypto storage, slug data, MFA push and the session monitor, with a remote one built
            // over the user API, device info, package info and the session id holder. Resolving it
            // builds mfaPushRepository, sessionApi and retrofit, and many view models take it.
            accountService = singleton(() -> new app.data.repository.UserRepository2(
                    new app.user.UserRepositoryImpl(appPreferences.get(), cryptoRepository.get(), slugData.get(), mfaPushRepository.get(), userSessionMonitor.get()),
                    new app.user2.UserRepositoryImpl(retrofit.get().create(app.user2.UserApi.class), new DeviceInfo(context().getResources().getConfiguration()),
                            packageInfoProvider.get(), dispatcherProvider.get(), sessionIdHolder.get()),
                    errorReporter.get()));
            // Builds its own properties provider from the same inputs as the one inside
            // analyticsReporter, so the two are separate instances.
            analyticsSession = singleton(() -> new analytics.session.AnalyticsSessionImpl(app.analytics4.DialogModule.createAnalyticsPropertiesProvider(
                    analyticsModule, analyticsModule.isTestDevice(), accountService.get(), userAgentGenerator.get(),
                    new DeviceInfo(context().getResources().getConfiguration()), packageInfoProvider.get())));
            // RepositoryRefresher gets a HashSet of nine repositories, so their iteration order is
            // unspecified and equal entries collapse into one. Resolving this provider builds each
            // of the nine, plus the logout tracker, session timer, session monitor and analytics
            // session.
            stateRepository = singleton(() -> app.di3.ProvideStateRepositoryFactory.provide(storageModule, new analytics.events2.LogoutTracker(analyticsReporter.get()),
                    errorReporter.get(), applicationScope.get(), new app.sync.RepositoryRefresher(new java.util.HashSet<>(java.util.Arrays.asList(
                            accountService.get(), infoRepository.get(), settingsRepository.get(), sessionApi.get(), featureFlagsRepository.get(),
                            depositAccountService.get(), bankAccountRepository.get(), creditCardRepository.get(), promotionRepository.get()))),
                    sessionTimer.get(), userSessionMonitor.get(), analyticsSession.get()));
            // Typed LoadingController but built as app.home.HomeViewModel. This application-wide
            // object is distinct from app.accounts.state.HomeViewModel, which receives it, as do
            // the login and company selection view models. It runs on
            // dispatcherModule.ioDispatcher() rather than the dispatcher provider.
            loadingController = singleton(() -> new app.home.HomeViewModel(accountService.get(), homeStateProvider.get(), cardOverviewLoader.get(),
                    homeDataLoader2.get(), homeDataLoader.get(), dispatcherModule.ioDispatcher()));
            // Layers the flag store over the remote flags API, with error reporting. Several view
            // models below assemble their own FeatureFlagRepository from the same parts instead of
            // using this provider.
            featureFlagsRepository = singleton(() -> new app.featureflags.FeatureFlagRepository(featureFlagStore.get(),
                    new app.featureflags3.FeatureFlagsRepositoryImpl(retrofit.get().create(app.featureflags3.FeatureFlagsApi.class), dispatcherProvider.get()),
                    errorReporter.get()));
            // PromotionRepository2 fronts the remote promotions API with a BillLocalSource from
            // app.promotion.repository, a different class from the deposit check cache of the same
            // name.
            promotionRepository = singleton(() -> new app.promotion.repository.PromotionRepository2(
                    new data.promotion.PromotionRepositoryImpl(retrofit.get().create(data.promotion.PromotionApi.class), dispatcherProvider.get()),
                    new app.promotion.repository.BillLocalSource()));
            // promotionStatusUseCase, cardDebitLookup, eligibilityChecker, creditCardLoader and
            // getExploreItemsUseCase are plain lambdas. Each get() builds a new object, so every
            // consumer holds its own instance, including each singleton that reads them while
            // being built.
            promotionStatusUseCase = () -> new app.home2.PromotionStatusUseCase(dispatcherProvider.get(), accountService.get(),
                    new app.products.ProductsInteractor(accountService.get()));
            // Looks up debits through the debit card repository and the account service.
            cardDebitLookup = () -> new app.debits.CardDebitLookup(debitCardRepository.get(), accountService.get());
            // Checks eligibility using the flex and business checking finders over accountService,
            // plus settings.
            eligibilityChecker = () -> new promotions.EligibilityChecker(accountService.get(), new accounts.FlexAccountFinder(accountService.get()),
                    new accounts.BusinessCheckingFinder(accountService.get()), settingsRepository.get());
            // Combines merchant account availability, derived from accountService and the flag
            // store, with the payment links repository.
            paymentLinksAvailability = singleton(() -> new app.payments.eligibility.PaymentLinksAvailability(
                    new app.payments.eligibility.GetMerchantAccountAvailabilityUseCase(accountService.get(), featureFlagStore.get()),
                    paymentLinksRepository.get()));
            // Reads credit cards with business checking and cash back finders over accountService.
            // ActivateCardViewModel and CardIssueViewModel build their own loaders from the same
            // parts.
            creditCardLoader = () -> new app.creditcard6.CreditCardLoader(creditCardRepository.get(),
                    new accounts.BusinessCheckingFinder(accountService.get()), new accounts.CashBackCardFinder(accountService.get()));
            // Chains four steps: a credit card attach flag check, the first credit card account
            // through a fresh creditCardLoader, settings, and deposit accounts.
            getExploreItemsUseCase = () -> new payment.flow.GetExploreItemsUseCase(
                    new payment.flow.CheckCreditCardAttachEnabled(new app.creditcard6.CreditCardAttachFlagUseCase(featureFlagsRepository.get())),
                    new payment.flow.FetchFirstCreditCardAccount(creditCardLoader.get()), new payment.flow.FetchSettings(settingsRepository.get()),
                    depositAccountService.get());
            // Reads four unscoped providers while being built, so it keeps its own promotion
            // status, explore items, debit lookup and eligibility objects.
            homeStateProvider = singleton(() -> new app.cards2.HomeStateProvider(dispatcherProvider.get(), depositAccountService.get(),
                    paymentsRepository.get(), creditCardRepository.get(), promotionRepository.get(), promotionStatusUseCase.get(),
                    getExploreItemsUseCase.get(), cardDebitLookup.get(), eligibilityChecker.get(), paymentLinksAvailability.get()));
            // Takes its own promotion status use case plus both card repositories.
            cardOverviewLoader = singleton(() -> new app.cards2.CardOverviewLoader(dispatcherProvider.get(), promotionStatusUseCase.get(),
                    debitCardRepository.get(), creditCardRepository.get()));
            // Uses dispatcherModule.ioDispatcher() directly. CreditCardAccountStatusUseCase wraps
            // a new creditCardLoader, and the promotion eligibility check wraps a credit card
            // attach promotion built on promotions and a flag check.
            homeDataLoader2 = singleton(() -> new app.home2.HomeDataLoader2(dispatcherModule.ioDispatcher(), paymentsRepository.get(),
                    depositAccountService.get(), settingsRepository.get(), promotionStatusUseCase.get(),
                    new app.home2.CreditCardAccountStatusUseCase(creditCardLoader.get()), getExploreItemsUseCase.get(),
                    new app.home2.PromotionEligibilityUseCase(featureFlagsRepository.get(), new app.promotions.eligibility.CreditCardAttachPromotion(
                            promotionRepository.get(), new app.creditcard6.CreditCardAttachFlagUseCase(featureFlagsRepository.get()))),
                    cardDebitLookup.get(), eligibilityChecker.get(), featureFlagsRepository.get(), paymentLinksAvailability.get()));
            // Sorts debits through DebitListLoader with EntryOrderComparator, and credit cards
            // through CreditCardSortedMapper with CardOrderComparator.
            homeDataLoader = singleton(() -> new app.home2.HomeDataLoader(dispatcherModule.ioDispatcher(), promotionStatusUseCase.get(),
                    new app.debits.DebitListLoader(new app.cards3.EntryOrderComparator(), debitCardRepository.get()),
                    new app.creditcard6.CreditCardSortedMapper(new app.cards3.CardOrderComparator(), creditCardRepository.get()),
                    settingsRepository.get(), featureFlagsRepository.get()));
            // CompanyRepository pairs a company state store with the SLMC remote repository. The
            // login and company selection view models use it.
            slmcRepository = singleton(() -> new companies.CompanyRepository(new app.company.CompanyStateStore(),
                    new app.evvorio.company.SlmcCompanyRepository(retrofit.get().create(app.evvorio.company.SlmcApi.class), dispatcherProvider.get())));
            // A merchant account store fronts the remote payment link repository.
            paymentLinksRepository = singleton(() -> new app.payments3.PaymentLinkRepositoryImpl(new app.merchant.MerchantAccountStore(),
                    new app.paymentlinks2.PaymentLinkRepository(retrofit.get().create(app.paymentlinks2.PaymentLinkApi.class), dispatcherProvider.get())));
            // ScheduledPaymentsStore fronts a PaymentsRepositoryImpl built with its own PaymentApi
            // proxy and featureFlagCache.
            paymentsRepository = singleton(() -> new data.payments.PaymentRepository(new payments.scheduled.ScheduledPaymentsStore(),
                    new payments.PaymentsRepositoryImpl(retrofit.get().create(payments.PaymentApi.class), featureFlagCache.get(), dispatcherProvider.get())));
            // A DepositAccountCache fronts the remote deposit account repository.
            depositAccountService = singleton(() -> new deposit.DepositAccountRepository(new app.depositaccount.DepositAccountCache(),
                    new app.deposit.DepositAccountRepository(retrofit.get().create(app.deposit.DepositAccountApi.class), dispatcherProvider.get())));
            // A BankDataDao fronts the remote external account repository.
            bankAccountRepository = singleton(() -> new bankaccount.BankAccountRepository(new bankaccount.BankDataDao(),
                    new app.bank.api.ExternalAccountRepositoryImpl(retrofit.get().create(app.bank.api.BankAccountApi.class), dispatcherProvider.get())));
            // Neither relay has dependencies. The Plaid relay is given to both accountSyncSource
            // and the activity's Plaid view actions. The communication relay is given to the
            // international payment and payee selection view models.
            plaidCommunicationRelay = singleton(relay.PlaidCommunicationRelay::new);
            communicationRelay = singleton(app.communication.CommunicationRelay::new);
            // Calls retrofitModule.provideGson() again for the international repository rather
            // than taking it from retrofit, and puts a CountryStore in front.
            internationalRepository = singleton(() -> new app.data.international.InternationalPaymentService(new app.international.InternationalRepositoryImpl(
                    retrofit.get().create(app.international.InternationalApi.class), dispatcherProvider.get(), retrofitModule.provideGson()), new country.CountryStore()));
            plaidLinkResultMapper = singleton(app.contract.PlaidLinkResultMapper::new);
            // Wraps the Plaid library's INSTANCE object.
            plaidProxy = singleton(() -> new app.contract.PlaidProxy(com.plaid.link.Plaid.INSTANCE));
            accountSyncSource = singleton(() -> {
                // One AnalyticsDelegate, made per get(), fills every delegate parameter of the
                // Plaid sync chain. The link handler, status poller and account poller factory all
                // report through that same object.
                analytics.AnalyticsDelegate plaidDelegate = new analytics.AnalyticsDelegate(analyticsReporter.get());
                // The package name comes from the application context. The bankAccountRepository
                // provider is read five times inside this chain, and ExternalAccountSync takes the
                // provider's io dispatcher.
                return new app.accounts.sync.PlaidSyncRepository(context().getPackageName(), bankAccountRepository.get(), plaidCommunicationRelay.get(),
                        new app.plaid.link.PlaidLinkHandler(bankAccountRepository.get(),
                                new app.accounts.sync.AccountStatusRepository(new app.retry.BvPoller(),
                                        new app.plaid.link.PlaidStatusPoller(bankAccountRepository.get(),
                                                new app.accounts.sync.ExternalAccountSync(bankAccountRepository.get(), dispatcherProvider.get().io()),
                                                new poller.AccountPollerFactory(plaidDelegate), plaidDelegate, plaidDelegate),
                                        bankAccountRepository.get(), plaidDelegate, plaidDelegate),
                                plaidCommunicationRelay.get(), plaidDelegate, plaidDelegate),
                        plaidDelegate, plaidDelegate);
            });
            // The new BillLocalSource made here keeps cached checks and the amount limit in memory
            // for as long as this repository instance lives. The remote side gets a TempFileWriter
            // over the cache directory and reads featureFlagCache.
            depositCheckRepository = singleton(() -> new app.depositcheck.repository.DepositCheckRepositoryImpl(new app.depositcheck.repository.BillLocalSource(),
                    new app.depositcheck2.DepositCheckRepository(retrofit.get().create(app.depositcheck2.DepositCheckApi.class), dispatcherProvider.get(),
                            new app.files3.TempFileWriter(context().getCacheDir(), dispatcherProvider.get()), featureFlagCache.get()),
                    new DeviceInfo(context().getResources().getConfiguration())));
            // Its payments layer is a separate PaymentsRepositoryImpl with its own PaymentApi
            // proxy, not the one inside paymentsRepository. The PIN change URL is the base URL
            // string plus galileo/pin_change. Retrofit requires a base URL ending in a slash, so a
            // base whose path is /api/ yields …/api/galileo/pin_change.
            debitCardRepository = singleton(() -> new app.debitcard.DebitCardRepositoryImpl(
                    new app.debitcard.repository.DebitCardRepositoryImpl(retrofit.get().create(Lc.DebitCardApi.class),
                            retrofit.get().create(Lc.GalileoHtmlApi.class), dispatcherProvider.get(), errorReporter.get()),
                    new payments.PaymentsRepositoryImpl(retrofit.get().create(payments.PaymentApi.class), featureFlagCache.get(), dispatcherProvider.get()),
                    new app.debitcard2.DebitCardHolder(), depositAccountService.get(),
                    new galileo.GalileoPinUrlProvider(retrofit.get().baseUrl() + "galileo/pin_change")));
            // PayeeRepositoryImpl fronts the remote payee repository with a local
            // payee.PayeeRepository.
            payeeRepository = singleton(() -> new payee.repository.PayeeRepositoryImpl(new payee.PayeeRepository(),
                    new app.payee3.PayeeRepositoryImpl(retrofit.get().create(app.payee3.PayeeApi.class), dispatcherProvider.get())));
            // Fronts the remote credit card repository with an in-memory cache and logs card
            // events through analyticsReporter. Several view models build their own remote
            // instance instead of using it.
            creditCardRepository = singleton(() -> new app.creditcard.CreditCardRepositoryImpl(
                    new creditcard.api.CreditCardRepositoryImpl(retrofit.get().create(creditcard.api.CreditCardApi.class), dispatcherProvider.get()),
                    new creditcard.cache.InMemoryCreditCardCache(), new app.analytics3.CardEvents(analyticsReporter.get())));
        }

        /**
         * Asks the module for the application context on each call. Providers and injectors call
         * it whenever they need a Context; the WorkerFactory is the exception, as it uses the
         * context WorkManager passes in.
         */
        Context context() {
            return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
        }

        /**
         * Each ApplicationFieldInjector method receives the value passed here: injectSettings gets
         * the lifecycle monitor, injectTracker the PDF HTTP client, and injectStore the
         * WorkerFactory.
         */
        @Override
        public void injectApplication(BVApplication application) {
            ApplicationFieldInjector.injectSettings(application, appLifecycleMonitor.get());
            // A new PdfModule and OkHttpClient are made on every call, outside the singleton
            // providers. This client has only the shared cookie jar and slug interceptor, none of
            // retrofit's other interceptors.
            app.di3.PdfModule pdfModule = new app.di3.PdfModule();
            ApplicationFieldInjector.injectTracker(application, app.di3.ProvideHttpClientFactory.provide(pdfModule, context(),
                    new okhttp3.OkHttpClient.Builder().cookieJar(cookieJar.get()).addInterceptor(slugInterceptor.get()).build(), app.di3.ProvideHttpConfigFactory.provide(pdfModule)));
            // Anonymous factory that reads documentRepository from the singleton component each
            // time it builds a worker.
            ApplicationFieldInjector.injectStore(application, new androidx.work.WorkerFactory() {
                @Override
                public androidx.work.ListenableWorker createWorker(Context appContext, String workerClassName,
                        androidx.work.WorkerParameters workerParameters) {
                    // Handles exactly one worker class, matched by name. For any other name it
                    // returns null, and WorkManager then creates that worker by reflection.
                    if (!com.belrano.app.ui.pages.documents.preview.DownloadDocumentWorker.class.getName().equals(workerClassName)) {
                        return null;
                    }
                    // One NotificationSettings per worker, shared by its notification factory and
                    // its poster.
                    notify.NotificationSettings notificationSettings = new notify.NotificationSettings(appContext);
                    return new com.belrano.app.ui.pages.documents.preview.DownloadDocumentWorker(appContext, workerParameters,
                            new notify.PushNotificationFactory(appContext, notificationSettings),
                            new notify.NotificationPoster(appContext, notificationSettings), documentRepository.get(),
                            new app.permission.PermissionChecker(appContext));
                }
            });
        }

        /**
         * Returns an empty set, so nothing is contributed to Hilt's fragment getContext fix
         * setting.
         */
        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return Collections.emptySet();
        }

        /**
         * Each retained component gets a new builder tied to this singleton component.
         */
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(this);
        }

        /**
         * Services likewise get a new builder tied to this singleton component.
         */
        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceCBuilder(this);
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
            // savedStateHandleHolder is checked for presence only; ActivityRetainedCImpl is built
            // from the singleton component alone.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(singletonC);
        }
    }

    private static final class ActivityRetainedCImpl extends ServiceEntryPoints {
        private final SingletonCImpl singletonC;
        /**
         * The only provider owned below the singleton level. The retained lifecycle comes from
         * Hilt's static factory, wrapped by singleton() for each component instance.
         */
        private final Provider<ActivityRetainedLifecycle> lifecycle =
                singleton(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory::provideActivityRetainedLifecycle);

        ActivityRetainedCImpl(SingletonCImpl singletonC) {
            this.singletonC = singletonC;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // The activity builder receives both this retained component and the singleton
            // component.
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
            // The activity is checked for presence only; ActivityCImpl never receives it.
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

        /**
         * Only the deep link handler is bound to InitialActivity, as its listener.
         */
        @Override
        public void inject(InitialActivity initialActivity) {
            InitialActivityBindings.bindListener(initialActivity, singletonC.deepLinkHandler.get());
        }

        /**
         * Every value except the Plaid view actions is read from a singleton provider. The view
         * actions are made fresh on each call from a new CoreServicesModule, the Plaid proxy,
         * relay and result mapper, and a new BankAccountEvents.
         */
        @Override
        public void inject(MainAppActivity activity) {
            ActivityBindings.injectAnalyticsReporter(activity, singletonC.analyticsReporter.get());
            ActivityBindings.injectGlobalMessagingHandler(activity, singletonC.globalMessagingHandler.get());
            ActivityBindings.injectPermissionHandler(activity, singletonC.permissionHandler.get());
            ActivityBindings.injectErrorReporter(activity, singletonC.errorReporter.get());
            ActivityBindings.injectPlaidManager(activity, app.di3.ProvideViewActionsFactory.provide(new app.di3.CoreServicesModule(), singletonC.plaidProxy.get(),
                    singletonC.errorReporter.get(), singletonC.plaidCommunicationRelay.get(), singletonC.plaidLinkResultMapper.get(),
                    new analytics.events2.BankAccountEvents(singletonC.analyticsReporter.get())));
            ActivityBindings.injectReviewHelper(activity, singletonC.reviewHelper.get());
        }

        /**
         * Pairs the permitted view model keys with a new ViewModelCBuilder. FragmentCImpl
         * delegates here, so fragments use the activity's keys and builder.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    getViewModelKeys(), new ViewModelCBuilder(singletonC));
        }

        /**
         * Marks each class from ViewModelCImpl's map as TRUE. The map is rebuilt on every call,
         * since viewModelClasses builds a new one.
         */
        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            Map<Class<?>, Boolean> keys = new HashMap<>();
            // The keys come from a map built with a null component, so this loop only reads
            // classes and never builds a view model.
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
            // The fragment is checked for presence only; FragmentCImpl keeps just the activity
            // component.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl(activityC);
        }
    }

    private static final class FragmentCImpl extends ReceiverEntryPoints {
        private final ActivityCImpl activityC;

        FragmentCImpl(ActivityCImpl activityC) {
            this.activityC = activityC;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityC.getHiltInternalFactoryFactory();
        }

        /**
         * Empty body: nothing is injected into the calendar bottom sheet fragment.
         */
        @Override
        public void inject(com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetCalendarDialogFragment fragment) {
        }
    }

    private static final class ServiceCBuilder implements ServiceComponentBuilder {
        private final SingletonCImpl singletonC;
        private Service service;

        ServiceCBuilder(SingletonCImpl singletonC) {
            this.singletonC = singletonC;
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public ServiceComponent build() {
            // The service is checked for presence only; ServiceCImpl receives the singleton
            // component.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceCImpl(singletonC);
        }
    }

    private static final class ServiceCImpl extends ProviderEntryPoints {
        private final SingletonCImpl singletonC;

        ServiceCImpl(SingletonCImpl singletonC) {
            this.singletonC = singletonC;
        }

        /**
         * Builds one NotificationSettings per call, shared by the notification poster and the push
         * notification factory. Each injector takes the value passed to it here: injectClock gets
         * SalesForceConfigurations, injectCrashReporter the MFA push repository, injectNotifier
         * the share handler, and injectRepository the lifecycle monitor.
         */
        @Override
        public void injectService(com.belrano.app.BVFirebaseMessagingService service) {
            notify.NotificationSettings notificationSettings = new notify.NotificationSettings(singletonC.context());
            // The MFA push flag reads the feature flag store.
            FirebaseServiceFieldInjector.injectBeaconTracker(service, new featureflags.MfaPushFeatureFlag(singletonC.featureFlagStore.get()));
            FirebaseServiceFieldInjector.injectClock(service, new app.messaging.SalesForceConfigurations(singletonC.context(),
                    singletonC.errorReporter.get(), singletonC.sessionApi.get()));
            FirebaseServiceFieldInjector.injectConfig(service, singletonC.applicationScope.get());
            FirebaseServiceFieldInjector.injectCrashReporter(service, singletonC.mfaPushRepository.get());
            FirebaseServiceFieldInjector.injectNotifier(service, singletonC.shareHandler.get());
            FirebaseServiceFieldInjector.injectPreferences(service, new notify.NotificationPoster(singletonC.context(), notificationSettings));
            FirebaseServiceFieldInjector.injectPushHandler(service, singletonC.sessionApi.get());
            FirebaseServiceFieldInjector.injectRepository(service, singletonC.appLifecycleMonitor.get());
            FirebaseServiceFieldInjector.injectSession(service, new notify.PushNotificationFactory(singletonC.context(), notificationSettings));
        }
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
            // Both values must be set, but only savedStateHandle reaches ViewModelCImpl; the
            // lifecycle is checked and then dropped.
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

        /**
         * Builds a throwaway instance with a null component and handle, and keeps only the map's
         * keys. This works because every map value is a lambda or constructor reference that
         * touches singletonC or savedStateHandle only when invoked. A value that read either one
         * while the map is being filled would throw NullPointerException here.
         */
        static Set<Class<?>> viewModelClasses() {
            return new ViewModelCImpl(null, null).getHiltViewModelMap().keySet();
        }

        /**
         * Builds a new map on every call. Each value builds a fresh view model from singleton
         * providers, and all view models made through one ViewModelCImpl share its
         * SavedStateHandle.
         */
        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
            // The startup use case comes from DataStoreModule's UseCaseFactory. It combines
            // Flutter decrypt preferences, crypto storage, preferences and Flutter migration
            // events.
            map.put(StartupViewModelImpl.class, () -> new StartupViewModelImpl(
                    singletonC.appPreferences.get(),
                    UseCaseFactory.create(singletonC.dataStoreModule, new BvFlutterDecryptPreferences(singletonC.context()),
                            singletonC.cryptoRepository.get(), singletonC.appPreferences.get(),
                            new FlutterMigrationEvents(singletonC.analyticsReporter.get())),
                    singletonC.dispatcherProvider.get(),
                    singletonC.appLifecycleMonitor.get(),
                    new InitialScreenAnalytics(singletonC.analyticsReporter.get())));
            // WelcomeViewModel reads only the app preferences.
            map.put(WelcomeViewModel.class, () -> new WelcomeViewModel(singletonC.appPreferences.get()));
            // MainViewModel gets the handle plus a RequirementResolver over accountService and the
            // flag store.
            map.put(login.MainViewModel.class, () -> new login.MainViewModel(savedStateHandle,
                    new app.international.fields.RequirementResolver(singletonC.accountService.get(), singletonC.featureFlagStore.get())));
            map.put(DepositCashViewModelImpl.class, () -> new DepositCashViewModelImpl(
                    new DepositCashReporter(singletonC.analyticsReporter.get())));
            // The transfer screen reads deposit and bank accounts, accountService and account
            // sync, and tracks screen events through analyticsReporter.
            map.put(app.bank.state.TransferViewModel.class, () -> new app.bank.state.TransferViewModel(singletonC.depositAccountService.get(),
                    singletonC.bankAccountRepository.get(), singletonC.accountService.get(), singletonC.accountSyncSource.get(),
                    new app.navigation5.NavigationTargets(), new app.analytics.transfer.TransferScreenTracker(singletonC.analyticsReporter.get()),
                    singletonC.dispatcherProvider.get()));
            // PlaidLinkViewModel reads the same bank account and account sync providers as the
            // transfer and verification screens.
            map.put(plaid.linking.PlaidLinkViewModel.class, () -> new plaid.linking.PlaidLinkViewModel(new app.navigation5.NavigationTargets(),
                    singletonC.bankAccountRepository.get(), singletonC.accountSyncSource.get(),
                    new analytics.events2.ExternalAccountReporter(singletonC.analyticsReporter.get())));
            // Uses two validators: a length check wrapping an empty check, and a substring check
            // wrapping a second, separate length-and-empty chain.
            map.put(verification.VerificationViewModel.class, () -> new verification.VerificationViewModel(savedStateHandle,
                    new app.navigation5.NavigationTargets(), singletonC.bankAccountRepository.get(), singletonC.accountSyncSource.get(),
                    new app.validation.StringLengthValidator(new app.validation.EmptyStringValidator()),
                    new app.validation.OtherInputSubstringValidator(new app.validation.StringLengthValidator(new app.validation.EmptyStringValidator()))));
            // TransferMoneyViewModel needs only the handle.
            map.put(app.transfer.TransferMoneyViewModel.class, () -> new app.transfer.TransferMoneyViewModel(savedStateHandle));
            // DepositAccountPoller waits on deposit accounts through a DelayPoller;
            // DisclaimerChecker reads the flag store.
            map.put(app.transfer2.TransferViewModel.class, () -> new app.transfer2.TransferViewModel(singletonC.paymentsRepository.get(),
                    new norsavel.DepositAccountPoller(singletonC.depositAccountService.get(), new app.retry.DelayPoller()),
                    new app.analytics.transfer.TransferResultTracker(singletonC.analyticsReporter.get()),
                    new payments.disclaimer.DisclaimerChecker(singletonC.featureFlagStore.get())));
            // Constructor reference with no arguments: this entry takes nothing from the graph.
            map.put(C6.DepositCheckViewModel.class, C6.DepositCheckViewModel::new);
            // EndorseViewModel gets the handle and the deposit check repository.
            map.put(app.depositcheck.EndorseViewModel.class, () -> new app.depositcheck.EndorseViewModel(savedStateHandle, singletonC.depositCheckRepository.get()));
            // Reads the depositCheckRepository provider four times: directly, in
            // DepositCheckStatus, in DepositCheckUploader, and in the OcrStatusPoller that the
            // uploader wraps around BvPoller. Two separate ProductsInteractor instances are built
            // over accountService, and StartupConfig is passed as its INSTANCE.
            map.put(app.deposit6.DepositCheckViewModel.class, () -> new app.deposit6.DepositCheckViewModel(savedStateHandle,
                    singletonC.depositAccountService.get(), singletonC.depositCheckRepository.get(), singletonC.dispatcherProvider.get(),
                    new analytics.events2.DepositCheckReporter(singletonC.analyticsReporter.get()), app.config.StartupConfig.INSTANCE,
                    new app.files2.MediaStorage(singletonC.context().getCacheDir(), singletonC.context().getContentResolver()),
                    new app.time.SystemTimeProvider(), singletonC.reviewHelper.get(),
                    new deposit.check.DepositCheckStatus(new app.products.ProductsInteractor(singletonC.accountService.get()),
                            singletonC.depositAccountService.get(), singletonC.bankAccountRepository.get(), singletonC.depositCheckRepository.get()),
                    new app.products.ProductsInteractor(singletonC.accountService.get()),
                    new deposit.check.DepositCheckUploader(singletonC.depositCheckRepository.get(), singletonC.featureFlagStore.get(),
                            new deposit.check.OcrStatusPoller(new app.retry.BvPoller(), singletonC.depositCheckRepository.get())),
                    singletonC.featureFlagStore.get()));
            // ImageUrlFactory takes the Retrofit base URL as a string, as it does in
            // transactiondetails.TransactionDetailsViewModel.
            map.put(app.viewcheck.ViewCheckViewModel.class, () -> new app.viewcheck.ViewCheckViewModel(
                    new analytics.events2.CheckScreenTracker(singletonC.analyticsReporter.get()),
                    new images.ImageUrlFactory(singletonC.retrofit.get().baseUrl().toString()), savedStateHandle));
            // CalendarViewModel takes the application context and dispatchers.
            map.put(app.calendar.CalendarViewModel.class, () -> new app.calendar.CalendarViewModel(singletonC.context(), singletonC.dispatcherProvider.get()));
            // The ChatAvailabilityChecker here gets a new FeatureFlagRepository, made from the
            // flag store, a fresh FeatureFlagsApi proxy and errorReporter, rather than the
            // featureFlagsRepository singleton. ChatAvailabilityViewModel and SettingsViewModel
            // build theirs the same way.
            map.put(app.messaging.MessagingViewModel.class, () -> new app.messaging.MessagingViewModel(
                    new app.messaging.SalesForceConfigurations(singletonC.context(), singletonC.errorReporter.get(), singletonC.sessionApi.get()),
                    new chat.eligibility.ConversationStarter(singletonC.accountService.get(), new app.products.ProductsInteractor(singletonC.accountService.get()),
                            singletonC.appPreferences.get()),
                    new chat.eligibility.ChatAvailabilityChecker(new app.featureflags.FeatureFlagRepository(singletonC.featureFlagStore.get(),
                            new app.featureflags3.FeatureFlagsRepositoryImpl(singletonC.retrofit.get().create(app.featureflags3.FeatureFlagsApi.class),
                                    singletonC.dispatcherProvider.get()), singletonC.errorReporter.get()), singletonC.settingsRepository.get(),
                            new app.products.ProductsInteractor(singletonC.accountService.get()), singletonC.accountService.get()),
                    singletonC.errorReporter.get(), savedStateHandle));
            map.put(app.availability.ChatAvailabilityViewModel.class, () -> new app.availability.ChatAvailabilityViewModel(
                    new chat.eligibility.ChatAvailabilityChecker(new app.featureflags.FeatureFlagRepository(singletonC.featureFlagStore.get(),
                            new app.featureflags3.FeatureFlagsRepositoryImpl(singletonC.retrofit.get().create(app.featureflags3.FeatureFlagsApi.class),
                                    singletonC.dispatcherProvider.get()), singletonC.errorReporter.get()), singletonC.settingsRepository.get(),
                            new app.products.ProductsInteractor(singletonC.accountService.get()), singletonC.accountService.get())));
            // PaymentDetailsViewModel reads payments and bank accounts and logs transaction
            // events.
            map.put(app.payments.status.PaymentDetailsViewModel.class, () -> new app.payments.status.PaymentDetailsViewModel(
                    singletonC.paymentsRepository.get(), singletonC.bankAccountRepository.get(),
                    new app.analytics3.TransactionEvents(singletonC.analyticsReporter.get()), savedStateHandle));
            // PaymentAmountValidator wraps paymentsRepository and a SelectedItemValidator.
            // communicationRelay is the same provider PayeeSelectionViewModel reads.
            map.put(payments.international.sendpayment.InternationalPaymentViewModel.class, () -> new payments.international.sendpayment.InternationalPaymentViewModel(
                    singletonC.internationalRepository.get(), singletonC.depositAccountService.get(), singletonC.paymentsRepository.get(),
                    new app.validation.LongRangeValidator(), new app.payments.validation.PaymentThresholdValidator(),
                    new app.payments.validation.PaymentAmountValidator(singletonC.paymentsRepository.get(), new app.validation.SelectedItemValidator()),
                    new app.validation.CurrencyLengthValidator(), singletonC.communicationRelay.get()));
            // PaymentFormViewModel logs through PaymentEvents over analyticsReporter.
            map.put(belritec.PaymentFormViewModel.class, () -> new belritec.PaymentFormViewModel(singletonC.paymentsRepository.get(),
                    new analytics.events2.PaymentEvents(singletonC.analyticsReporter.get())));
            map.put(app.core.compat.InternationalPayeeViewModel.class, () -> {
                // One DynamicFieldsInteractor is built first, so the view model, the bank details
                // validator and the payee validation use case all share that one object. The block
                // lambda exists to hold it.
                app.international.payee.DynamicFieldsInteractor fields = new app.international.payee.DynamicFieldsInteractor(
                        singletonC.internationalRepository.get(),
                        new app.international.fields.InternationalEligibilityChecker(singletonC.settingsRepository.get(), singletonC.featureFlagStore.get()),
                        new app.international.fields.RecipientFormFields(singletonC.internationalRepository.get(), singletonC.infoRepository.get()),
                        new app.international.fields.ValidateDynamicFieldUseCase(), new app.international.fields.RecipientLookup(singletonC.internationalRepository.get()),
                        new bank.payee.CurrencyStateBuilder());
                // PayeeSubmitter and the view model report through separate payee trackers.
                return new app.core.compat.InternationalPayeeViewModel(fields, new bank.payee.BankDetailsValidator(fields), new bank.payee.CurrencyErrorMapper(),
                        new bank.payee.PayeeValidationUseCase(fields), new app.core.compat.PayeeSubmitter(singletonC.internationalRepository.get(),
                                new analytics.events2.PayeeTracker(singletonC.analyticsReporter.get())),
                        new analytics.events2.PayeeInternationalTracker(singletonC.analyticsReporter.get()));
            });
            // The loader, fetcher, items state and recipient lookup each wrap
            // internationalRepository.
            map.put(transfer.DynamicFieldViewModel.class, () -> new transfer.DynamicFieldViewModel(new app.international.fields.ValidateDynamicFieldUseCase(),
                    new app.international.fields.DynamicFieldsLoader(singletonC.internationalRepository.get()),
                    new app.international.fields.BankFieldsFetcher(singletonC.internationalRepository.get()),
                    new fields.ItemsState(singletonC.internationalRepository.get()), new app.international.fields.RecipientLookup(singletonC.internationalRepository.get())));
            map.put(app.payments.state.PaymentMethodsViewModel.class, () -> new app.payments.state.PaymentMethodsViewModel(
                    singletonC.paymentsRepository.get(), singletonC.bankAccountRepository.get()));
            map.put(app.listmode.ListModePresenter.class, () -> new app.listmode.ListModePresenter(new analytics.events2.PaymentEvents(singletonC.analyticsReporter.get())));
            // Receives a raw creditcard.api.CreditCardRepositoryImpl with its own API proxy,
            // rather than the cached creditCardRepository. RentaRelViewModel and
            // DocumentListUseCase do the same.
            map.put(reward2.RewardViewModel.class, () -> new reward2.RewardViewModel(
                    new creditcard.api.CreditCardRepositoryImpl(singletonC.retrofit.get().create(creditcard.api.CreditCardApi.class), singletonC.dispatcherProvider.get()),
                    savedStateHandle, new analytics.events2.RewardsEvents(singletonC.analyticsReporter.get())));
            // savedStateHandle goes both to the view model and to its PaymentReporter.
            map.put(app.creditcard.payment.CreditCardPaymentViewModel.class, () -> new app.creditcard.payment.CreditCardPaymentViewModel(
                    singletonC.creditCardLoader.get(), singletonC.creditCardRepository.get(), singletonC.bankAccountRepository.get(),
                    singletonC.accountService.get(), savedStateHandle, singletonC.accountSyncSource.get(), new app.navigation5.NavigationTargets(),
                    new analytics.events2.PaymentReporter(singletonC.analyticsReporter.get(), savedStateHandle), singletonC.settingsRepository.get()));
            // PreApprovalViewModel combines promotions, a fresh credit card loader, settings and
            // accountService.
            map.put(app.rentarel.PreApprovalViewModel.class, () -> new app.rentarel.PreApprovalViewModel(singletonC.promotionRepository.get(),
                    singletonC.creditCardLoader.get(), singletonC.settingsRepository.get(), savedStateHandle, singletonC.accountService.get()));
            // Each pre-approval and income screen logs through its own tracker over
            // analyticsReporter.
            map.put(runtime.PreApprovalOfferViewModel.class, () -> new runtime.PreApprovalOfferViewModel(
                    new app.analytics.PreApprovalOfferTracker(singletonC.analyticsReporter.get())));
            map.put(app.fenveria.AnnualIncomeViewModel.class, () -> new app.fenveria.AnnualIncomeViewModel(singletonC.promotionRepository.get(),
                    new app.analytics.CylaTorTracker(singletonC.analyticsReporter.get())));
            // creditCardLoader is unscoped and read twice here, so CreditCardPoller and
            // DefaultCreditCardAccountService hold different loader instances. The poller retries
            // through BackoffRetry.
            map.put(shipping.ShippingViewModel.class, () -> new shipping.ShippingViewModel(new app.creditcard7.DefaultCreditCardAccountService(
                    singletonC.settingsRepository.get(), singletonC.accountService.get(),
                    new app.creditcard6.CreditCardPoller(singletonC.creditCardRepository.get(), new accounts.CashBackCardFinder(singletonC.accountService.get()),
                            singletonC.creditCardLoader.get(), new app.retry.BackoffRetry()),
                    singletonC.creditCardLoader.get(), singletonC.creditCardRepository.get(), singletonC.dispatcherProvider.get())));
            // Combines a promotion offer fetcher, a raw remote credit card repository, and a
            // credit card attach promotion built on the flags repository.
            map.put(app.creditcard5.RentaRelViewModel.class, () -> new app.creditcard5.RentaRelViewModel(
                    new promotions.PromotionOfferFetcher(singletonC.promotionRepository.get()),
                    new creditcard.api.CreditCardRepositoryImpl(singletonC.retrofit.get().create(creditcard.api.CreditCardApi.class), singletonC.dispatcherProvider.get()),
                    new app.analytics.RentaRelTracker(singletonC.analyticsReporter.get()),
                    new app.promotions.eligibility.CreditCardAttachPromotion(singletonC.promotionRepository.get(),
                            new app.creditcard6.CreditCardAttachFlagUseCase(singletonC.featureFlagsRepository.get())),
                    singletonC.creditCardLoader.get(), singletonC.accountService.get(), new app.products.ProductsInteractor(singletonC.accountService.get())));
            // AboutViewModel gets a promotion offer fetcher of its own.
            map.put(app.ui.about.AboutViewModel.class, () -> new app.ui.about.AboutViewModel(
                    new promotions.PromotionOfferFetcher(singletonC.promotionRepository.get())));
            // CreditCardAvailability checks the credit card repository with a cash back finder.
            // The chat checker carries its own FeatureFlagRepository, while featureFlagsRepository
            // is also passed as the last argument.
            map.put(app.settings.SettingsViewModel.class, () -> new app.settings.SettingsViewModel(singletonC.packageInfoProvider.get(),
                    singletonC.stateRepository.get(), new analytics.events2.SettingsEvents(singletonC.analyticsReporter.get()),
                    singletonC.settingsRepository.get(), singletonC.accountService.get(), new app.products.ProductsInteractor(singletonC.accountService.get()),
                    new app.creditcard6.CreditCardAvailability(singletonC.creditCardRepository.get(),
                            new accounts.CashBackCardFinder(singletonC.accountService.get()), singletonC.dispatcherProvider.get()),
                    new chat.eligibility.ChatAvailabilityChecker(new app.featureflags.FeatureFlagRepository(singletonC.featureFlagStore.get(),
                            new app.featureflags3.FeatureFlagsRepositoryImpl(singletonC.retrofit.get().create(app.featureflags3.FeatureFlagsApi.class),
                                    singletonC.dispatcherProvider.get()), singletonC.errorReporter.get()), singletonC.settingsRepository.get(),
                            new app.products.ProductsInteractor(singletonC.accountService.get()), singletonC.accountService.get()),
                    singletonC.featureFlagsRepository.get()));
            // eligibilityChecker is unscoped, so this view model gets its own checker.
            map.put(app.movemoney.home.MoveMoneyHomeViewModel.class, () -> new app.movemoney.home.MoveMoneyHomeViewModel(
                    new analytics.events2.MoveMoneyTracker(singletonC.analyticsReporter.get()),
                    new app.creditcard6.CreditCardAvailability(singletonC.creditCardRepository.get(),
                            new accounts.CashBackCardFinder(singletonC.accountService.get()), singletonC.dispatcherProvider.get()),
                    new app.products.ProductsInteractor(singletonC.accountService.get()),
                    new app.billpdf.BillUploadFlag(singletonC.featureFlagStore.get()), singletonC.eligibilityChecker.get()));
            // Receives loadingController, the application-wide app.home.HomeViewModel, along with
            // stateRepository and the MFA push pieces.
            map.put(app.accounts.state.HomeViewModel.class, () -> new app.accounts.state.HomeViewModel(singletonC.loadingController.get(),
                    singletonC.stateRepository.get(), singletonC.mfaPushRepository.get(),
                    new analytics.events2.HomeTracker(singletonC.analyticsReporter.get()), singletonC.promotionRepository.get(),
                    new featureflags.MfaPushFeatureFlag(singletonC.featureFlagStore.get()),
                    new app.analytics3.TransactionEvents(singletonC.analyticsReporter.get()), new app.home.mapping.HomeItemMapper()));
            // GetAlertSettingsUseCase combines sessionApi and accountService.
            map.put(alertsettings.AlertSettingsViewModel.class, () -> new alertsettings.AlertSettingsViewModel(
                    new app.notifications2.GetAlertSettingsUseCase(singletonC.sessionApi.get(), singletonC.accountService.get()),
                    singletonC.sessionApi.get(), new notify.NotificationSettings(singletonC.context())));
            // Notification settings validate numbers with a long range validator and an integer
            // range validator.
            map.put(app.notifications.NotificationSettingsViewModel.class, () -> new app.notifications.NotificationSettingsViewModel(
                    singletonC.sessionApi.get(), new notify.NotificationSettings(singletonC.context()),
                    new app.validation.LongRangeValidator(), new app.validation.IntegerRangeValidator(), savedStateHandle));
            // Account details read deposit accounts and products, with dispatchers and a reporter
            // of their own.
            map.put(accountdetails2.AccountDetailsViewModel.class, () -> new accountdetails2.AccountDetailsViewModel(savedStateHandle,
                    singletonC.accountService.get(), singletonC.depositAccountService.get(), new app.products.ProductsInteractor(singletonC.accountService.get()),
                    singletonC.dispatcherProvider.get(), new analytics.events2.AccountDetailsReporter(singletonC.analyticsReporter.get())));
            // TransactionDetailsViewModel reads payments, deposit accounts, products and the flag
            // store.
            map.put(app.transaction.general.TransactionDetailsViewModel.class, () -> new app.transaction.general.TransactionDetailsViewModel(savedStateHandle,
                    singletonC.paymentsRepository.get(), singletonC.depositAccountService.get(), new app.transactions.tracking.TransactionsTracker(singletonC.analyticsReporter.get()),
                    new app.products.ProductsInteractor(singletonC.accountService.get()), singletonC.featureFlagStore.get(),
                    new app.analytics3.TransactionEvents(singletonC.analyticsReporter.get())));
            // The credit card transaction view model reads only the handle, a tracker and the
            // credit card repository.
            map.put(app.transactions2.CreditCardTransactionViewModel.class, () -> new app.transactions2.CreditCardTransactionViewModel(savedStateHandle,
                    new app.transactions.tracking.TransactionsTracker(singletonC.analyticsReporter.get()), singletonC.creditCardRepository.get()));
            // DebitDetailsLoader combines the debit card repository with settings.
            map.put(app.transactions2.DebitCardTransactionViewModel.class, () -> new app.transactions2.DebitCardTransactionViewModel(savedStateHandle,
                    new app.transactions.tracking.TransactionsTracker(singletonC.analyticsReporter.get()), new app.analytics3.TransactionEvents(singletonC.analyticsReporter.get()),
                    singletonC.debitCardRepository.get(), new app.debits.DebitDetailsLoader(singletonC.debitCardRepository.get(), singletonC.settingsRepository.get())));
            // Reads creditCardRepository twice: directly and inside CreditCardAvailability.
            map.put(app.transactions.CreditCardTransactionsViewModel.class, () -> new app.transactions.CreditCardTransactionsViewModel(savedStateHandle,
                    singletonC.creditCardRepository.get(), new app.creditcard6.CreditCardAvailability(singletonC.creditCardRepository.get(),
                            new accounts.CashBackCardFinder(singletonC.accountService.get()), singletonC.dispatcherProvider.get()),
                    singletonC.accountService.get(), new app.transactions.tracking.CreditCardTransactionsTracker(singletonC.analyticsReporter.get()),
                    new app.products.ProductsInteractor(singletonC.accountService.get())));
            // This transaction details view model, in another package, builds image URLs from the
            // base URL and resolves payment actions through paymentsRepository.
            map.put(transactiondetails.TransactionDetailsViewModel.class, () -> new transactiondetails.TransactionDetailsViewModel(savedStateHandle,
                    singletonC.paymentsRepository.get(), new images.ImageUrlFactory(singletonC.retrofit.get().baseUrl().toString()),
                    new app.payments.PaymentActionResolver(singletonC.paymentsRepository.get()), new app.analytics3.TransactionEvents(singletonC.analyticsReporter.get())));
            map.put(app.ui.documentcategories.DocumentCategoriesViewModel.class, () -> new app.ui.documentcategories.DocumentCategoriesViewModel(
                    new app.products.ProductsInteractor(singletonC.accountService.get())));
            map.put(app.flags2.CompanyInfoViewModel.class, () -> new app.flags2.CompanyInfoViewModel(singletonC.settingsRepository.get(),
                    singletonC.accountService.get(), singletonC.dispatcherProvider.get()));
            map.put(personalinformation.PersonalInfoViewModel.class, () -> new personalinformation.PersonalInfoViewModel(
                    singletonC.settingsRepository.get(), singletonC.accountService.get()));
            // DocumentListUseCase joins the document repository with a raw remote credit card
            // repository that has its own API proxy.
            map.put(documents.DocumentsListViewModel.class, () -> new documents.DocumentsListViewModel(savedStateHandle,
                    new app.documents.usecase.DocumentListUseCase(singletonC.documentRepository.get(),
                            new creditcard.api.CreditCardRepositoryImpl(singletonC.retrofit.get().create(creditcard.api.CreditCardApi.class),
                                    singletonC.dispatcherProvider.get())),
                    singletonC.depositAccountService.get()));
            // The file repository pairs a UriClassifier with a remote FileApi download source and
            // a local file source.
            map.put(app.pdfview.PdfViewModel.class, () -> new app.pdfview.PdfViewModel(new app.files.data.FileRepositoryImpl(new app.files.data.UriClassifier(),
                    new download.FileDownloadRepository(singletonC.dispatcherProvider.get(), singletonC.retrofit.get().create(download.FileApi.class)),
                    new app.files.data.FileLocalSource(singletonC.context(), singletonC.dispatcherProvider.get()))));
            // Gets WorkManager for the application context. The WorkerFactory in injectApplication
            // builds DownloadDocumentWorker from the same documentRepository provider.
            map.put(app.core.flags.DocumentPreviewViewModel.class, () -> new app.core.flags.DocumentPreviewViewModel(savedStateHandle,
                    singletonC.documentRepository.get(), androidx.work.WorkManager.getInstance(singletonC.context()),
                    new app.download.DownloadRequestFactory()));
            // LoginViewModel takes the session timer, the analytics session, a rooted-device login
            // check built on the flag store, and an SMS opt-in check over settings.
            map.put(app.login.LoginViewModel.class, () -> new app.login.LoginViewModel(singletonC.context(), singletonC.accountService.get(),
                    singletonC.slmcRepository.get(), new analytics.events2.LoginTracker(singletonC.analyticsReporter.get()), singletonC.loadingController.get(),
                    singletonC.infoRepository.get(), singletonC.stateRepository.get(),
                    new app.security.PreventRootedDevicesFromLoginAvailabilityUseCase(singletonC.featureFlagStore.get()),
                    new app.sms.DisplaySMSOptInPageUseCaseImpl(singletonC.settingsRepository.get()), singletonC.analyticsSession.get(), savedStateHandle,
                    singletonC.sessionTimer.get()));
            // ForgotPasswordViewModel needs only accountService and a reset reporter.
            map.put(app.forgotpassword.ForgotPasswordViewModel.class, () -> new app.forgotpassword.ForgotPasswordViewModel(singletonC.accountService.get(),
                    new analytics.events2.PasswordResetReporter(singletonC.analyticsReporter.get())));
            // CompanySelectionViewModel sends conversation entries through the SLMC and account
            // repositories, and reads loadingController and infoRepository.
            map.put(app.account.CompanySelectionViewModel.class, () -> new app.account.CompanySelectionViewModel(
                    new app.chat.send.ConversationEntrySender(singletonC.slmcRepository.get(), singletonC.accountService.get(),
                            new analytics.events2.CompanySwitchEvents(singletonC.analyticsReporter.get())),
                    singletonC.stateRepository.get(), singletonC.loadingController.get(), singletonC.infoRepository.get()));
            // Makes a new RepositoryRefresher over seven repositories, leaving out the
            // accountService and sessionApi that stateRepository's refresher includes.
            map.put(app.company2.CompanySelectViewModel.class, () -> new app.company2.CompanySelectViewModel(
                    new app.chat.send.ConversationEntrySender(singletonC.slmcRepository.get(), singletonC.accountService.get(),
                            new analytics.events2.CompanySwitchEvents(singletonC.analyticsReporter.get())),
                    singletonC.stateRepository.get(), singletonC.settingsRepository.get(), new app.sync.RepositoryRefresher(new java.util.HashSet<>(
                            java.util.Arrays.asList(singletonC.infoRepository.get(), singletonC.settingsRepository.get(), singletonC.featureFlagsRepository.get(),
                                    singletonC.depositAccountService.get(), singletonC.bankAccountRepository.get(), singletonC.creditCardRepository.get(),
                                    singletonC.promotionRepository.get())))));
            // No arguments: this entry takes nothing from the graph.
            map.put(app.syrito.ValteZoViewModel.class, app.syrito.ValteZoViewModel::new);
            map.put(app.paymentlinks.PaymentLinksViewModel.class, () -> new app.paymentlinks.PaymentLinksViewModel(singletonC.paymentLinksRepository.get()));
            map.put(app.availability2.PaymentLinkDetailsViewModel.class, () -> new app.availability2.PaymentLinkDetailsViewModel(
                    singletonC.paymentLinksRepository.get(), singletonC.settingsRepository.get()));
            // Validates text with a length-over-empty chain and amounts with a LongRangeValidator.
            map.put(app.form.fields.PaymentLinkEditViewModel.class, () -> new app.form.fields.PaymentLinkEditViewModel(singletonC.paymentLinksRepository.get(),
                    singletonC.settingsRepository.get(), new app.validation.StringLengthValidator(new app.validation.EmptyStringValidator()),
                    new app.validation.LongRangeValidator()));
            // Cache file actions come from storageModule, read through singletonC, with the cache
            // directory and content resolver.
            map.put(app.payment.qr.PaymentQrViewModel.class, () -> new app.payment.qr.PaymentQrViewModel(app.di3.ProvideCacheFileActionsFactory.provide(singletonC.storageModule,
                    singletonC.context().getCacheDir(), singletonC.context().getContentResolver())));
            map.put(app.account2.AddEditPayeeViewModel.class, () -> new app.account2.AddEditPayeeViewModel(singletonC.payeeRepository.get(),
                    new analytics.events2.PaymentEvents(singletonC.analyticsReporter.get()), new app.payee.mapper.PayeeMapper(), savedStateHandle));
            // PayeePickerPresenter checks international eligibility using settings and the flag
            // store.
            map.put(app.payee.model.PayeePickerPresenter.class, () -> new app.payee.model.PayeePickerPresenter(singletonC.payeeRepository.get(),
                    new analytics.events2.PayeeTracker(singletonC.analyticsReporter.get()), new analytics.events2.PaymentEvents(singletonC.analyticsReporter.get()),
                    new app.international.fields.InternationalEligibilityChecker(singletonC.settingsRepository.get(), singletonC.featureFlagStore.get())));
            // No arguments: this entry takes nothing from the graph.
            map.put(app.payee.bankdetails.PayeeBankDetailsViewModel.class, app.payee.bankdetails.PayeeBankDetailsViewModel::new);
            // PayeeFormViewModel builds a DynamicFieldsInteractor from the same parts as
            // InternationalPayeeViewModel, but as its own instance.
            map.put(app.address.PayeeFormViewModel.class, () -> new app.address.PayeeFormViewModel(
                    new app.international.payee.DynamicFieldsInteractor(singletonC.internationalRepository.get(),
                            new app.international.fields.InternationalEligibilityChecker(singletonC.settingsRepository.get(), singletonC.featureFlagStore.get()),
                            new app.international.fields.RecipientFormFields(singletonC.internationalRepository.get(), singletonC.infoRepository.get()),
                            new app.international.fields.ValidateDynamicFieldUseCase(), new app.international.fields.RecipientLookup(singletonC.internationalRepository.get()),
                            new bank.payee.CurrencyStateBuilder()),
                    new app.address.AddressValidator(), new analytics.events2.PayeeInternationalTracker(singletonC.analyticsReporter.get())));
            map.put(app.payee.form.InternationalPayeeViewModel.class, () -> new app.payee.form.InternationalPayeeViewModel(singletonC.payeeRepository.get(),
                    singletonC.internationalRepository.get(), new analytics.events2.PayeeTracker(singletonC.analyticsReporter.get()),
                    new analytics.events2.PayeeInternationalTracker(singletonC.analyticsReporter.get())));
            // The RPPS list and biller view models both read payeeRepository; the biller view
            // model also takes dispatchers.
            map.put(app.payee2.RppsListViewModel.class, () -> new app.payee2.RppsListViewModel(singletonC.payeeRepository.get(),
                    new norvevex.RppsListReporter(singletonC.analyticsReporter.get()), savedStateHandle));
            map.put(dalbelor.RppsBillerViewModel.class, () -> new dalbelor.RppsBillerViewModel(singletonC.payeeRepository.get(),
                    singletonC.dispatcherProvider.get(), new analytics.events2.PaymentEvents(singletonC.analyticsReporter.get()), savedStateHandle));
            map.put(app.payee.PayeeEditor.class, () -> new app.payee.PayeeEditor(singletonC.payeeRepository.get(),
                    new norvevex.RppsFirstInfoReporter(singletonC.analyticsReporter.get())));
            map.put(app.jalrarel.preconfirm.PreConfirmRppsViewModel.class, () -> new app.jalrarel.preconfirm.PreConfirmRppsViewModel(
                    singletonC.payeeRepository.get(), new norvevex.ConfirmRppsReporter(singletonC.analyticsReporter.get()), new app.payee.mapper.PayeeMapper()));
            map.put(app.settings3.SettingsViewModel.class, () -> new app.settings3.SettingsViewModel(singletonC.settingsRepository.get()));
            map.put(app.bottomsheet.ResultSheetViewModel.class, () -> new app.bottomsheet.ResultSheetViewModel(new card.fetch.TransactionLoader(singletonC.accountService.get())));
            // Uses validators for empty text, selected items, email and required booleans, plus a
            // CardLimitCalculator over debit cards and a cash back finder.
            map.put(app.invite2.InviteUserViewModel.class, () -> new app.invite2.InviteUserViewModel(savedStateHandle, singletonC.accountService.get(),
                    new app.validation.EmptyStringValidator(), new app.validation.SelectedItemValidator(),
                    new app.validation.EmailValidator(new app.validation.EmptyStringValidator()), new app.validation.BooleanRequiredValidator(),
                    singletonC.creditCardLoader.get(), singletonC.depositAccountService.get(), singletonC.debitCardRepository.get(),
                    new mirelix.CardLimitCalculator(singletonC.debitCardRepository.get(), new accounts.CashBackCardFinder(singletonC.accountService.get())),
                    new analytics.events2.InviteUserReporter(singletonC.analyticsReporter.get()),
                    new analytics.events2.CompleteProfileReporter(singletonC.analyticsReporter.get()), singletonC.featureFlagsRepository.get()));
            map.put(app.cardselection2.CardSelectionTracker.class, () -> new app.cardselection2.CardSelectionTracker(
                    new analytics.events2.InviteUserReporter(singletonC.analyticsReporter.get())));
            // MfaViewModel reads only the MFA state repository.
            map.put(app.mfa.MfaViewModel.class, () -> new app.mfa.MfaViewModel(singletonC.mfaStateRepository.get()));
            // The lifecycle monitor and the deep link and share handlers read here also go to the
            // application, InitialActivity and Firebase service injectors.
            map.put(app.mfa.startup.StartupViewModel.class, () -> new app.mfa.startup.StartupViewModel(singletonC.stateRepository.get(),
                    singletonC.mfaStateRepository.get(), singletonC.appLifecycleMonitor.get(), singletonC.errorReporter.get(),
                    new analytics.events2.AppReviewTracker(singletonC.analyticsReporter.get()), singletonC.deepLinkHandler.get(),
                    singletonC.mfaPushRepository.get(), singletonC.shareHandler.get(), singletonC.wafRelay.get()));
            // The sign-in settings screen takes the application context, accountService and
            // biometric settings events.
            map.put(app.zalravex.SignInAndSecurityViewModel.class, () -> new app.zalravex.SignInAndSecurityViewModel(singletonC.context(),
                    singletonC.accountService.get(), new analytics.events2.BiometricSettingsEvents(singletonC.analyticsReporter.get())));
            map.put(app.cardmain.CardMainViewModel.class, () -> new app.cardmain.CardMainViewModel(
                    new analytics.events2.CompleteProfileReporter(singletonC.analyticsReporter.get()), savedStateHandle, singletonC.accountService.get()));
            // DebitCardsViewModel orders debits with its own DebitListLoader.
            map.put(app.debitcard3.DebitCardsViewModel.class, () -> new app.debitcard3.DebitCardsViewModel(
                    new app.debits.DebitListLoader(new app.cards3.EntryOrderComparator(), singletonC.debitCardRepository.get()),
                    singletonC.debitCardRepository.get(), singletonC.accountService.get(), new analytics.events2.PaymentCardTracker(singletonC.analyticsReporter.get())));
            map.put(app.card.detail.CardDetailViewModel.class, () -> new app.card.detail.CardDetailViewModel(singletonC.debitCardRepository.get(),
                    singletonC.depositAccountService.get(), singletonC.accountService.get(), savedStateHandle));
            map.put(cardactivation.CardActivationViewModel.class, () -> new cardactivation.CardActivationViewModel(savedStateHandle));
            // Builds a new CreditCardLoader inline, from the same parts as the creditCardLoader
            // provider.
            map.put(app.flags.ActivateCardViewModel.class, () -> new app.flags.ActivateCardViewModel(savedStateHandle, singletonC.debitCardRepository.get(),
                    singletonC.creditCardRepository.get(), new app.creditcard6.CreditCardLoader(singletonC.creditCardRepository.get(),
                            new accounts.BusinessCheckingFinder(singletonC.accountService.get()), new accounts.CashBackCardFinder(singletonC.accountService.get())),
                    new app.analytics3.CardEvents(singletonC.analyticsReporter.get())));
            map.put(card.setpin.SetPinViewModel.class, () -> new card.setpin.SetPinViewModel(savedStateHandle));
            // CardCalleRoViewModel and EditCardCalleRoViewModel are built from identical parts.
            map.put(app.spendinglimit.CardCalleRoViewModel.class, () -> new app.spendinglimit.CardCalleRoViewModel(new app.validation.LongRangeValidator(),
                    new analytics.events2.PaymentCardTracker(singletonC.analyticsReporter.get()), new mirelix.CardLimitCalculator(
                            singletonC.debitCardRepository.get(), new accounts.CashBackCardFinder(singletonC.accountService.get()))));
            map.put(app.spendinglimit.EditCardCalleRoViewModel.class, () -> new app.spendinglimit.EditCardCalleRoViewModel(new app.validation.LongRangeValidator(),
                    new analytics.events2.PaymentCardTracker(singletonC.analyticsReporter.get()), new mirelix.CardLimitCalculator(
                            singletonC.debitCardRepository.get(), new accounts.CashBackCardFinder(singletonC.accountService.get()))));
            map.put(app.cardpin.ConfirmPinViewModel.class, () -> new app.cardpin.ConfirmPinViewModel(savedStateHandle,
                    singletonC.debitCardRepository.get(), singletonC.accountService.get()));
            // Receives both the debit and the credit card repositories.
            map.put(app.cardreport.CardReportViewModel.class, () -> new app.cardreport.CardReportViewModel(singletonC.dispatcherProvider.get(),
                    singletonC.debitCardRepository.get(), singletonC.creditCardRepository.get(), singletonC.settingsRepository.get(),
                    singletonC.accountService.get(), savedStateHandle, new app.analytics3.CardEvents(singletonC.analyticsReporter.get())));
            // CreditCardSortedMapper orders credit cards with CardOrderComparator.
            map.put(app.cardlist.CardListViewModel.class, () -> new app.cardlist.CardListViewModel(
                    new app.creditcard6.CreditCardSortedMapper(new app.cards3.CardOrderComparator(), singletonC.creditCardRepository.get()),
                    new analytics.events2.PaymentCardTracker(singletonC.analyticsReporter.get())));
            map.put(viewmodel.CardDetailsViewModel.class, () -> new viewmodel.CardDetailsViewModel(singletonC.dispatcherProvider.get(),
                    singletonC.creditCardRepository.get(), singletonC.accountService.get(), singletonC.settingsRepository.get(),
                    savedStateHandle, new app.analytics3.CardEvents(singletonC.analyticsReporter.get())));
            // DebitCardViewModel and CreditCardViewModel, in app.creditcard2, read their card
            // repositories with dispatchers. The credit one also takes a fresh creditCardLoader
            // and accountService.
            map.put(app.creditcard2.DebitCardViewModel.class, () -> new app.creditcard2.DebitCardViewModel(singletonC.debitCardRepository.get(),
                    singletonC.dispatcherProvider.get()));
            map.put(app.creditcard2.CreditCardViewModel.class, () -> new app.creditcard2.CreditCardViewModel(singletonC.creditCardRepository.get(),
                    singletonC.creditCardLoader.get(), singletonC.accountService.get(), singletonC.dispatcherProvider.get()));
            map.put(app.cardissue.CardIssuePresenter.class, () -> new app.cardissue.CardIssuePresenter(singletonC.debitCardRepository.get(),
                    singletonC.depositAccountService.get(), new analytics.events2.PaymentCardTracker(singletonC.analyticsReporter.get())));
            map.put(app.card.issue.IssueCardPresenter.class, () -> new app.card.issue.IssueCardPresenter(
                    new analytics.events2.PaymentCardTracker(singletonC.analyticsReporter.get())));
            // Like ActivateCardViewModel, this builds its own CreditCardLoader inline.
            map.put(app.issuecard.CardIssueViewModel.class, () -> new app.issuecard.CardIssueViewModel(singletonC.accountService.get(),
                    new app.creditcard6.CreditCardLoader(singletonC.creditCardRepository.get(),
                            new accounts.BusinessCheckingFinder(singletonC.accountService.get()), new accounts.CashBackCardFinder(singletonC.accountService.get())),
                    singletonC.creditCardRepository.get(), new analytics.events2.PaymentCardTracker(singletonC.analyticsReporter.get())));
            // CardIssuePresenter and IssueCardViewModel both read debit cards and deposit
            // accounts.
            map.put(app.issuecard.IssueCardViewModel.class, () -> new app.issuecard.IssueCardViewModel(singletonC.accountService.get(),
                    singletonC.depositAccountService.get(), singletonC.debitCardRepository.get(),
                    new analytics.events2.PaymentCardTracker(singletonC.analyticsReporter.get())));
            // The Places client is provided from a new ExternalServicesModule with the application
            // context.
            map.put(places.AddressSearchViewModel.class, () -> new places.AddressSearchViewModel(
                    app.di3.ProvidePlacesClientFactory.provide(new app.di3.ExternalServicesModule(), singletonC.context()),
                    singletonC.errorReporter.get(), singletonC.dispatcherProvider.get()));
            // ExactTenLengthValidator and ExactNineLengthValidator each get their own empty and
            // length validators; birth dates have a separate validator.
            map.put(app.profile.completeform.CompleteProfileViewModel.class, () -> new app.profile.completeform.CompleteProfileViewModel(
                    new app.validation.ExactTenLengthValidator(new app.validation.EmptyStringValidator(), new app.validation.StringLengthValidator(new app.validation.EmptyStringValidator())),
                    new app.validation.ExactNineLengthValidator(new app.validation.EmptyStringValidator(), new app.validation.StringLengthValidator(new app.validation.EmptyStringValidator())), new app.validation.BirthDateValidator(),
                    new analytics.events2.CompleteProfileReporter(singletonC.analyticsReporter.get())));
            // ProfileFormViewModel reads the application context and infoRepository.
            map.put(app.sheet.ProfileFormViewModel.class, () -> new app.sheet.ProfileFormViewModel(singletonC.context(), singletonC.infoRepository.get()));
            map.put(app.cards4.IssueCardShareViewModel.class, () -> new app.cards4.IssueCardShareViewModel(singletonC.debitCardRepository.get(),
                    singletonC.accountService.get(), new analytics.events2.PaymentCardTracker(singletonC.analyticsReporter.get()),
                    singletonC.featureFlagsRepository.get()));
            // Makes its own BillRepositoryImpl with a new BillCache. BillPaymentViewModel and
            // BillsViewModel do the same, so these view models do not share cached bills.
            map.put(sendpayment.DomesticPaymentViewModel.class, () -> new sendpayment.DomesticPaymentViewModel(savedStateHandle,
                    singletonC.payeeRepository.get(), singletonC.paymentsRepository.get(),
                    new app.bill.BillRepositoryImpl(new app.bill.api.BillRepositoryImpl(
                            singletonC.retrofit.get().create(app.bill.api.BillApi.class), singletonC.dispatcherProvider.get()), new app.bill.cache.BillCache()),
                    new app.billpdf.BillUploadFlag(singletonC.featureFlagStore.get())));
            // PayeesUseCase combines payees with the international eligibility check.
            map.put(app.payee.selector.PayeeSearchViewModel.class, () -> new app.payee.selector.PayeeSearchViewModel(
                    new app.payees.PayeesUseCase(singletonC.payeeRepository.get(), new app.international.fields.InternationalEligibilityChecker(
                            singletonC.settingsRepository.get(), singletonC.featureFlagStore.get()))));
            // FilePickerViewModel checks Google Play services availability and a doc scanner flag.
            map.put(filepicker.FilePickerViewModel.class, () -> new filepicker.FilePickerViewModel(singletonC.context(),
                    com.google.android.gms.common.GoogleApiAvailability.getInstance(), new featureflags2.DocScannerGate(singletonC.featureFlagStore.get())));
            map.put(app.billdetails.BillPaymentViewModel.class, () -> {
                // One BillRepositoryImpl is shared by the view model and its BillExporter, so the
                // block lambda holds it. Two separate UriResolver instances are created.
                app.bill.BillRepositoryImpl bills = new app.bill.BillRepositoryImpl(new app.bill.api.BillRepositoryImpl(
                        singletonC.retrofit.get().create(app.bill.api.BillApi.class), singletonC.dispatcherProvider.get()), new app.bill.cache.BillCache());
                return new app.billdetails.BillPaymentViewModel(new app.validation.LongRangeValidator(),
                        new app.validation.UppercaseCodeValidator(new app.validation.EmptyStringValidator()), singletonC.settingsRepository.get(),
                        bills, singletonC.payeeRepository.get(), new app.billpdf.BillExporter(new app.files3.UriResolver(), new app.retry.BvPoller(),
                                new pdf.PdfExporter(new app.image.ContentBitmapLoader(singletonC.context().getContentResolver())), bills),
                        new app.files3.UriResolver(), savedStateHandle);
            });
            map.put(app.payments.estimation.PaymentEstimationViewModel.class, () -> new app.payments.estimation.PaymentEstimationViewModel(
                    singletonC.paymentsRepository.get()));
            // The confirmation screen reads payments, payees, deposit accounts and bank accounts,
            // and checks disclaimers through the flag store.
            map.put(app.payment.confirm.DomesticPaymentViewModel.class, () -> new app.payment.confirm.DomesticPaymentViewModel(
                    singletonC.paymentsRepository.get(), singletonC.payeeRepository.get(), singletonC.depositAccountService.get(),
                    singletonC.bankAccountRepository.get(), new analytics.events2.PaymentEvents(singletonC.analyticsReporter.get()),
                    new payments.disclaimer.DisclaimerChecker(singletonC.featureFlagStore.get())));
            map.put(app.qualelio.DomesticQualeLioViewModel.class, () -> new app.qualelio.DomesticQualeLioViewModel(
                    new analytics.events2.PaymentEvents(singletonC.analyticsReporter.get())));
            // BillsViewModel builds yet another separate BillRepositoryImpl and BillCache.
            map.put(app.bills.BillsViewModel.class, () -> new app.bills.BillsViewModel(new app.bill.BillRepositoryImpl(new app.bill.api.BillRepositoryImpl(
                    singletonC.retrofit.get().create(app.bill.api.BillApi.class), singletonC.dispatcherProvider.get()), new app.bill.cache.BillCache())));
            map.put(app.payee.viewmodel.PayeeViewModel.class, () -> new app.payee.viewmodel.PayeeViewModel(singletonC.payeeRepository.get()));
            map.put(app.payee.wire.WireDetailsViewModel.class, () -> new app.payee.wire.WireDetailsViewModel(singletonC.payeeRepository.get(),
                    new analytics.events2.PaymentEvents(singletonC.analyticsReporter.get())));
            // PayeeSelectionViewModel reads the bill upload flag, and the communication relay that
            // InternationalPaymentViewModel also reads.
            map.put(app.payee.selection.PayeeSelectionViewModel.class, () -> new app.payee.selection.PayeeSelectionViewModel(
                    new app.billpdf.BillUploadFlag(singletonC.featureFlagStore.get()), singletonC.communicationRelay.get(),
                    new app.validation.SelectedItemValidator()));
            // SendPaymentSources gathers deposit accounts, credit cards and bank accounts, with
            // flag-based credit card and external account availability checks.
            // depositAccountService is also passed to the view model itself.
            map.put(com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsViewModel.class,
                    () -> new com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsViewModel(
                            new payment.sendpayment.SendPaymentSources(singletonC.dispatcherProvider.get(), singletonC.depositAccountService.get(),
                                    singletonC.creditCardRepository.get(), singletonC.bankAccountRepository.get(),
                                    new app.availability.CreditCardAvailabilityUseCase(singletonC.featureFlagStore.get()),
                                    new app.availability.ExternalAccountAvailabilityUseCase(singletonC.featureFlagStore.get())),
                            singletonC.depositAccountService.get()));
            // The schedule view model gets payments, payees, error reporting and payment events.
            map.put(com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticScheduleViewModel.class,
                    () -> new com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticScheduleViewModel(singletonC.paymentsRepository.get(),
                            singletonC.payeeRepository.get(), singletonC.errorReporter.get(), new analytics.events2.PaymentEvents(singletonC.analyticsReporter.get())));
            // Each call returns a newly filled map, so a new view model needs a map.put here to be
            // listed in getViewModelKeys.
            return map;
        }

        /**
         * Empty: no view model in this graph is created with assisted injection.
         */
        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }
}
