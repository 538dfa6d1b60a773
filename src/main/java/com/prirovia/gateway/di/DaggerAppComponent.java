/*
 * Builds the application's object graph and hands it out. initialize wires providers for three
 * separate HTTP stacks, two repositories and a ViewModel factory, and inject(AppComponentHolder)
 * stores the shared instances and a class-keyed activity injector on the holder. Most providers
 * are wrapped in DoubleCheck, so within one component each object is created on its first get()
 * and then reused. Each of the eleven listed activities is injected through its own subcomponent,
 * and every one of those only sets the shared ViewModelFactory on the activity. A component is
 * obtained only through builder().build().
 */
package com.prirovia.gateway.di;

import androidx.lifecycle.ViewModel;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.moczul.ok2curl.CurlInterceptor;
import com.moczul.ok2curl.logger.Loggable;
import com.prirovia.gateway.config.SessionConfig;
import com.prirovia.gateway.data.ConfigRepository;
import com.prirovia.gateway.injection.ActivityMembersInjector;
import com.prirovia.gateway.injection.AppComponentHolder;
import com.prirovia.gateway.di.component.activity.BrokerChooserSubcomponent;
import com.prirovia.gateway.di.component.activity.ComplianceDialogSubcomponent;
import com.prirovia.gateway.di.component.activity.ConnectSubcomponent;
import com.prirovia.gateway.di.component.activity.ConnectedConsentSubcomponent;
import com.prirovia.gateway.di.component.activity.FivePaisaPwaSubcomponent;
import com.prirovia.gateway.di.component.activity.LeadGenSubcomponent;
import com.prirovia.gateway.di.component.activity.LogoutRedirectSubcomponent;
import com.prirovia.gateway.di.component.activity.MFHoldingsSubcomponent;
import com.prirovia.gateway.di.component.activity.SmallPlugSubcomponent;
import com.prirovia.gateway.di.component.activity.TransactionProcessSubcomponent;
import com.prirovia.gateway.di.network.ApiModule;
import com.prirovia.gateway.di.network.AppConfigProvider;
import com.prirovia.gateway.di.network.AppModule;
import com.prirovia.gateway.di.network.AuthApiProvider;
import com.prirovia.gateway.di.network.AuthOkHttpClientProvider;
import com.prirovia.gateway.di.network.AuthRetrofitProvider;
import com.prirovia.gateway.di.network.CoroutineAdapterFactoryProvider;
import com.prirovia.gateway.di.network.ConfigApiProvider;
import com.prirovia.gateway.di.network.ConfigCacheProvider;
import com.prirovia.gateway.di.network.ConfigOkHttpClientProvider;
import com.prirovia.gateway.di.network.ConfigRepositoryProvider;
import com.prirovia.gateway.di.network.ConfigServiceProvider;
import com.prirovia.gateway.di.network.CurlInterceptorProvider;
import com.prirovia.gateway.di.network.GatewayServiceFactory;
import com.prirovia.gateway.di.network.GsonConverterProvider;
import com.prirovia.gateway.di.network.HttpLoggingInterceptorProvider;
import com.prirovia.gateway.di.network.InterceptorProvider;
import com.prirovia.gateway.di.network.LoggableProvider;
import com.prirovia.gateway.di.network.NetworkModule;
import com.prirovia.gateway.di.network.NetworkModule2;
import com.prirovia.gateway.di.network.OkHttpClientProvider;
import com.prirovia.gateway.di.network.RetrofitFactory;
import com.prirovia.gateway.di.network.RetrofitProvider;
import com.prirovia.gateway.di.component.transaction.TransactionActivitySubcomponent;
import com.prirovia.gateway.di.viewmodel.ViewModelFactory;
import com.prirovia.gateway.di.viewmodel.ViewModelFactoryProvider;
import com.prirovia.gateway.network.api.ApiMarker;
import com.prirovia.gateway.network.api.ConfigApi;
import com.prirovia.gateway.network.api.GatewayApi;
import com.prirovia.gateway.remote.auth.AuthApi;
import com.prirovia.gateway.network.service.AuthService;
import com.prirovia.gateway.config.fetch.ConfigFetcher;
import com.prirovia.gateway.config.fetch.ConfigFetcherFactory;
import com.prirovia.gateway.config.service.BrokerChooserViewModel;
import com.prirovia.gateway.config.service.ConfigServiceFactory;
import com.prirovia.gateway.config.source.ConfigSourceFactory;
import com.prirovia.gateway.config.source.GatewayRepository;
import com.prirovia.gateway.config.local.GatewayUrlProvider;
import com.prirovia.gateway.config.local.LocalConfigServiceFactory;
import com.prirovia.gateway.config.remote.RemoteConfigService;
import com.prirovia.gateway.config.remote.RemoteConfigServiceFactory;
import com.prirovia.gateway.config.fake.FakeConfigServiceFactory;
import com.prirovia.gateway.config.fake.TransactionStatusViewModel;
import com.prirovia.gateway.screens.common.ComplianceDialogActivity;
import com.prirovia.gateway.screens.common.ComplianceDialogInjector;
import com.prirovia.gateway.screens.common.LogoutRedirectActivity;
import com.prirovia.gateway.screens.common.LogoutRedirectInjector;
import com.prirovia.gateway.screens.connect.activity.BrokerChooserActivity;
import com.prirovia.gateway.screens.connect.activity.BrokerChooserActivityMembersInjector;
import com.prirovia.gateway.screens.connect.activity.ConnectActivity;
import com.prirovia.gateway.screens.connect.activity.ConnectActivityMembersInjector;
import com.prirovia.gateway.screens.connect.activity.ConnectedConsentActivity;
import com.prirovia.gateway.screens.connect.activity.ConnectedConsentActivityMembersInjector;
import com.prirovia.gateway.screens.leadgen.activity.FivePaisaPwaActivity;
import com.prirovia.gateway.screens.leadgen.activity.FivePaisaPwaActivityMembersInjector;
import com.prirovia.gateway.screens.leadgen.activity.LeadGenActivity;
import com.prirovia.gateway.screens.leadgen.activity.LeadGenActivityMembersInjector;
import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivity;
import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivityMembersInjector;
import com.prirovia.gateway.screens.smallplug.activity.SmallPlugActivity;
import com.prirovia.gateway.screens.smallplug.activity.SmallPlugActivityMembersInjector;
import com.prirovia.gateway.screens.transaction.activity.TransactionActivity;
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity;
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivityMembersInjector;
import com.prirovia.gateway.screens.transaction.activity.TransactionViewMembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Silences the raw and unchecked warnings caused by the (Provider) casts that put typed providers
 * into the Class-keyed maps below.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Singleton session from appModule. It feeds the auth service, the config-stack interceptor and
  // both repositories, and it is also set on the holder.
  private Provider<SessionConfig> provideAppSessionProvider;

  // AuthService built by networkModule2 from the session. It is used by the gateway OkHttp client
  // and by GatewayRepository.
  private Provider<AuthService> provideAuthServiceProvider;

  // Used only to build the curl interceptor.
  private Provider<Loggable> loggableProvider;

  // The curl and HTTP logging interceptors are singletons, so the same two instances are added to
  // all three OkHttp clients.
  private Provider<CurlInterceptor> provideCurlInterceptorProvider;

  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  private Provider<OkHttpClient> gatewayOkHttpClientProvider;

  // The Gson converter and the coroutine call adapter are also singletons, and each is passed to
  // all three Retrofit instances.
  private Provider<GsonConverterFactory> provideGsonConverterProvider;

  private Provider<CoroutineCallAdapterFactory> provideCoroutineAdapterFactoryProvider;

  // Retrofit over the gateway client; its only consumer in this class is the GatewayApi provider.
  private Provider<Retrofit> gatewayRetrofitProvider;

  private Provider<GatewayApi> provideGatewayApiProvider;

  // Interceptor built by networkModule from the session; it is added only to the config-stack
  // client in okHttpClientProvider.
  private Provider<Interceptor> interceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  // Config-stack Retrofit, whose only consumer is the ConfigApi provider.
  private Provider<Retrofit> retrofitProvider;

  private Provider<ConfigApi> provideConfigApiProvider;

  // AuthApi is built from apiModule alone and is then an input to the auth OkHttp client, so it
  // exists before that client rather than coming from a Retrofit.
  private Provider<AuthApi> provideAuthApiProvider;

  private Provider<OkHttpClient> authOkHttpClientProvider;

  private Provider<Retrofit> authRetrofitProvider;

  // Service created from the auth Retrofit; it is the last link of the third stack and an input to
  // ConfigRepository.
  private Provider<ApiMarker> provideApiMarkerProvider;

  // ConfigRepository is a singleton and is also an input to GatewayRepository and to all five
  // ViewModel providers.
  private Provider<ConfigRepository> configRepositoryProvider;

  private Provider<GatewayRepository> gatewayRepositoryProvider;

  // These five ViewModel providers are not wrapped in DoubleCheck, so every get() builds a new
  // instance, while the two repositories passed into each one stay shared.
  private Provider<BrokerChooserViewModel> brokerChooserViewModelProvider;

  private Provider<TransactionStatusViewModel> transactionStatusViewModelProvider;

  private Provider<RemoteConfigService> remoteConfigServiceProvider;

  private Provider<GatewayUrlProvider> gatewayUrlProvider;

  private Provider<ConfigFetcher> configFetcherProvider;

  // Provider of a map from ViewModel class to that class's provider, which is what
  // ViewModelFactory is built from.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  // One ViewModelFactory per component; the same object goes to the holder and to every injected
  // activity.
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  // The subcomponent factory providers are plain anonymous providers, and each get() returns a
  // new, stateless factory object.
  private Provider<ConnectSubcomponent.Factory> connectSubcomponentFactoryProvider;

  private Provider<BrokerChooserSubcomponent.Factory> brokerChooserSubcomponentFactoryProvider;

  private Provider<TransactionProcessSubcomponent.Factory>
      transactionProcessSubcomponentFactoryProvider;

  private Provider<ConnectedConsentSubcomponent.Factory> connectedConsentSubcomponentFactoryProvider;

  private Provider<LeadGenSubcomponent.Factory> leadGenSubcomponentFactoryProvider;

  private Provider<ComplianceDialogSubcomponent.Factory>
      complianceDialogSubcomponentFactoryProvider;

  private Provider<FivePaisaPwaSubcomponent.Factory> fivePaisaPwaSubcomponentFactoryProvider;

  private Provider<LogoutRedirectSubcomponent.Factory> logoutRedirectSubcomponentFactoryProvider;

  private Provider<SmallPlugSubcomponent.Factory> smallPlugSubcomponentFactoryProvider;

  private Provider<MFHoldingsSubcomponent.Factory> mFHoldingsSubcomponentFactoryProvider;

  private Provider<TransactionActivitySubcomponent.Factory>
      transactionActivitySubcomponentFactoryProvider;

  // Private, so only Builder creates components; all providers are wired here before the instance
  // escapes.
  private DaggerAppComponent(
      AppModule appModule, NetworkModule networkModule, NetworkModule2 networkModule2,
      ApiModule apiModule) {
    initialize(appModule, networkModule, networkModule2, apiModule);
  }

  // Entry point for obtaining a component.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Returns a new DispatchingAndroidInjector on every call, built from the eleven-entry class map
  // and an empty string-keyed map. dagger-android looks factories up by the instance's exact
  // runtime class name, so an activity class that is not a key (a subclass of a listed activity
  // included) has no factory there.
  private DispatchingAndroidInjector<Object> createDispatchingAndroidInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  // The map is rebuilt on each call. The 11 passed to newMapBuilder is a starting capacity that
  // matches the eleven puts. Registering a new activity needs a field, a provider in initialize
  // and a put here.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return MapBuilder.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>newMapBuilder(11)
        .put(ConnectActivity.class, (Provider) connectSubcomponentFactoryProvider)
        .put(BrokerChooserActivity.class, (Provider) brokerChooserSubcomponentFactoryProvider)
        .put(TransactionProcessActivity.class,
            (Provider) transactionProcessSubcomponentFactoryProvider)
        .put(ConnectedConsentActivity.class,
            (Provider) connectedConsentSubcomponentFactoryProvider)
        .put(LeadGenActivity.class, (Provider) leadGenSubcomponentFactoryProvider)
        .put(ComplianceDialogActivity.class, (Provider) complianceDialogSubcomponentFactoryProvider)
        .put(FivePaisaPwaActivity.class, (Provider) fivePaisaPwaSubcomponentFactoryProvider)
        .put(LogoutRedirectActivity.class, (Provider) logoutRedirectSubcomponentFactoryProvider)
        .put(SmallPlugActivity.class, (Provider) smallPlugSubcomponentFactoryProvider)
        .put(MFHoldingsActivity.class, (Provider) mFHoldingsSubcomponentFactoryProvider)
        .put(TransactionActivity.class, (Provider) transactionActivitySubcomponentFactoryProvider)
        .build();
  }

  // The order of assignments matters. Each X.create(...) call reads the provider fields when it is
  // called, so a line moved above the field it reads would receive null and fail later on get().
  @SuppressWarnings("unchecked")
  private void initialize(
      final AppModule appModule, final NetworkModule networkModule,
      final NetworkModule2 networkModule2, final ApiModule apiModule) {
    // The subcomponent factory providers read no module and no other field, so they can be set
    // first. They are not used until a dispatching injector is built.
    this.connectSubcomponentFactoryProvider = new Provider<ConnectSubcomponent.Factory>() {
      @Override
      public ConnectSubcomponent.Factory get() {
        return new ConnectSubcomponentFactory();
      }
    };
    this.brokerChooserSubcomponentFactoryProvider =
        new Provider<BrokerChooserSubcomponent.Factory>() {
          @Override
          public BrokerChooserSubcomponent.Factory get() {
            return new BrokerChooserSubcomponentFactory();
          }
        };
    this.transactionProcessSubcomponentFactoryProvider = new
        Provider<TransactionProcessSubcomponent.Factory>() {
          @Override
          public TransactionProcessSubcomponent.Factory get() {
            return new TransactionProcessSubcomponentFactory();
          }
        };
    this.connectedConsentSubcomponentFactoryProvider = new Provider<ConnectedConsentSubcomponent.Factory>() {
      @Override
      public ConnectedConsentSubcomponent.Factory get() {
        return new ConnectedConsentSubcomponentFactory();
      }
    };
    this.leadGenSubcomponentFactoryProvider = new Provider<LeadGenSubcomponent.Factory>() {
      @Override
      public LeadGenSubcomponent.Factory get() {
        return new LeadGenSubcomponentFactory();
      }
    };
    this.complianceDialogSubcomponentFactoryProvider = new Provider<ComplianceDialogSubcomponent.Factory>() {
      @Override
      public ComplianceDialogSubcomponent.Factory get() {
        return new ComplianceDialogSubcomponentFactory();
      }
    };
    this.fivePaisaPwaSubcomponentFactoryProvider = new Provider<FivePaisaPwaSubcomponent.Factory>() {
      @Override
      public FivePaisaPwaSubcomponent.Factory get() {
        return new FivePaisaPwaSubcomponentFactory();
      }
    };
    this.logoutRedirectSubcomponentFactoryProvider = new Provider<LogoutRedirectSubcomponent.Factory>() {
      @Override
      public LogoutRedirectSubcomponent.Factory get() {
        return new LogoutRedirectSubcomponentFactory();
      }
    };
    this.smallPlugSubcomponentFactoryProvider = new Provider<SmallPlugSubcomponent.Factory>() {
      @Override
      public SmallPlugSubcomponent.Factory get() {
        return new SmallPlugSubcomponentFactory();
      }
    };
    this.mFHoldingsSubcomponentFactoryProvider = new Provider<MFHoldingsSubcomponent.Factory>() {
      @Override
      public MFHoldingsSubcomponent.Factory get() {
        return new MFHoldingsSubcomponentFactory();
      }
    };
    this.transactionActivitySubcomponentFactoryProvider = new Provider<TransactionActivitySubcomponent.Factory>() {
      @Override
      public TransactionActivitySubcomponent.Factory get() {
        return new TransactionActivitySubcomponentFactory();
      }
    };
    // The session comes first because the auth service, the config interceptor and both
    // repositories all take this field.
    this.provideAppSessionProvider =
        DoubleCheck.provider(AppConfigProvider.create(appModule));
    // Start of the gateway stack, which runs session, then AuthService, then the gateway OkHttp
    // client, then the gateway Retrofit, then GatewayApi.
    this.provideAuthServiceProvider =
        DoubleCheck.provider(
            GatewayServiceFactory.create(
                networkModule2, provideAppSessionProvider));
    // The Loggable must be assigned before the curl interceptor that reads it. Both interceptors
    // must exist before any of the three clients.
    this.loggableProvider =
        DoubleCheck.provider(LoggableProvider.create(appModule));
    this.provideCurlInterceptorProvider =
        DoubleCheck.provider(CurlInterceptorProvider.create(appModule, loggableProvider));
    this.provideHttpLoggingInterceptorProvider =
        DoubleCheck.provider(HttpLoggingInterceptorProvider.create(appModule));
    // Gateway client built from networkModule2 with the auth service and both shared
    // interceptors; it is a separate OkHttpClient from okHttpClientProvider and
    // authOkHttpClientProvider.
    this.gatewayOkHttpClientProvider =
        DoubleCheck.provider(
            ConfigOkHttpClientProvider.create(
                networkModule2,
                provideAuthServiceProvider,
                provideCurlInterceptorProvider,
                provideHttpLoggingInterceptorProvider));
    // Assigned before the first Retrofit provider; reused by the config and auth Retrofits further
    // down.
    this.provideGsonConverterProvider =
        DoubleCheck.provider(GsonConverterProvider.create(appModule));
    this.provideCoroutineAdapterFactoryProvider =
        DoubleCheck.provider(CoroutineAdapterFactoryProvider.create(appModule));
    // Gateway Retrofit built by networkModule2 from the gateway client and the two shared
    // adapters.
    this.gatewayRetrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(
                networkModule2,
                gatewayOkHttpClientProvider,
                provideGsonConverterProvider,
                provideCoroutineAdapterFactoryProvider));
    // GatewayApi is created from the gateway Retrofit.
    this.provideGatewayApiProvider =
        DoubleCheck.provider(ConfigCacheProvider.create(networkModule2, gatewayRetrofitProvider));
    // Start of the config stack from networkModule: a session-based interceptor, then the client,
    // then Retrofit, then ConfigApi.
    this.interceptorProvider =
        DoubleCheck.provider(InterceptorProvider.create(networkModule, provideAppSessionProvider));
    // Config client, built from the config interceptor plus the two shared interceptors.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientProvider.create(
                networkModule,
                interceptorProvider,
                provideCurlInterceptorProvider,
                provideHttpLoggingInterceptorProvider));
    // Config Retrofit built from the config client and the same Gson and coroutine adapter
    // instances as the gateway Retrofit.
    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitProvider.create(
                networkModule,
                okHttpClientProvider,
                provideGsonConverterProvider,
                provideCoroutineAdapterFactoryProvider));
    // ConfigApi comes from the config Retrofit only.
    this.provideConfigApiProvider =
        DoubleCheck.provider(ConfigApiProvider.create(networkModule, retrofitProvider));
    // Start of the auth stack from apiModule: AuthApi, then the client, then Retrofit, then
    // ApiMarker.
    this.provideAuthApiProvider = DoubleCheck.provider(AuthApiProvider.create(apiModule));
    // The auth client receives the AuthApi singleton along with the two shared interceptors.
    this.authOkHttpClientProvider =
        DoubleCheck.provider(
            AuthOkHttpClientProvider.create(
                apiModule,
                provideAuthApiProvider,
                provideCurlInterceptorProvider,
                provideHttpLoggingInterceptorProvider));
    // Auth Retrofit built from the auth client and the shared adapters.
    this.authRetrofitProvider =
        DoubleCheck.provider(
            AuthRetrofitProvider.create(
                apiModule,
                authOkHttpClientProvider,
                provideGsonConverterProvider,
                provideCoroutineAdapterFactoryProvider));
    // The factory named ConfigServiceProvider supplies the ApiMarker here, built from the auth
    // Retrofit.
    this.provideApiMarkerProvider =
        DoubleCheck.provider(ConfigServiceProvider.create(apiModule, authRetrofitProvider));
    // The repository depends on all three stacks: config API, gateway API and API marker,
    // plus the session.
    this.configRepositoryProvider =
        DoubleCheck.provider(
            ConfigRepositoryProvider.create(
                networkModule,
                provideConfigApiProvider,
                provideAppSessionProvider,
                provideGatewayApiProvider,
                provideApiMarkerProvider));
    // Shared singleton that is also injected into AppComponentHolder as gatewayRepository.
    this.gatewayRepositoryProvider =
        DoubleCheck.provider(
            ConfigSourceFactory.create(
                provideGatewayApiProvider,
                provideAppSessionProvider,
                configRepositoryProvider,
                provideAuthServiceProvider));
    // Each of these five factories receives providers, not instances, so nothing is built until a
    // ViewModel is requested. The repositories behind them are already DoubleCheck singletons.
    this.brokerChooserViewModelProvider =
        ConfigServiceFactory.create(
            configRepositoryProvider, gatewayRepositoryProvider);
    this.transactionStatusViewModelProvider =
        FakeConfigServiceFactory.create(
            configRepositoryProvider, gatewayRepositoryProvider);
    this.remoteConfigServiceProvider =
        RemoteConfigServiceFactory.create(
            configRepositoryProvider, gatewayRepositoryProvider);
    // The GatewayUrlProvider entry takes the same two repositories as the three before it.
    this.gatewayUrlProvider =
        LocalConfigServiceFactory.create(
            configRepositoryProvider, gatewayRepositoryProvider);
    // ConfigFetcher depends only on GatewayRepository, not on ConfigRepository.
    this.configFetcherProvider =
        ConfigFetcherFactory.create(gatewayRepositoryProvider);
    // The capacity of 5 matches the five puts. The keys are the classes the ViewModelFactory is
    // asked for, and the values stay lazy until the factory calls get() on an entry.
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(5)
            .put(BrokerChooserViewModel.class, (Provider) brokerChooserViewModelProvider)
            .put(TransactionStatusViewModel.class, (Provider) transactionStatusViewModelProvider)
            .put(RemoteConfigService.class, (Provider) remoteConfigServiceProvider)
            .put(GatewayUrlProvider.class, (Provider) gatewayUrlProvider)
            .put(ConfigFetcher.class, (Provider) configFetcherProvider)
            .build();
    // Wrapped in DoubleCheck so the map provider is read once and one factory is shared by the
    // holder and all activities.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(
            ViewModelFactoryProvider.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  // Public entry point that fills the holder.
  @Override
  public void inject(AppComponentHolder holder) {
    injectAppComponentHolder(holder);
  }

  // Injector, repositories and view model factory are set on the holder; calling inject twice
  // replaces the android injector with a fresh one while the singleton fields stay the same objects.
  private AppComponentHolder injectAppComponentHolder(
      AppComponentHolder appComponentHolder) {
    // The get() calls below create the singletons on first use. For example,
    // gatewayRepositoryProvider.get() builds the session, the AuthService, all three HTTP stacks
    // and ConfigRepository before GatewayRepository itself, so the later configRepository and
    // session reads return already-built objects.
    ActivityMembersInjector.injectAndroidInjector(
        appComponentHolder, createDispatchingAndroidInjector());
    ActivityMembersInjector.injectGatewayRepository(
        appComponentHolder, gatewayRepositoryProvider.get());
    ActivityMembersInjector.injectConfigRepository(
        appComponentHolder, configRepositoryProvider.get());
    ActivityMembersInjector.injectSession(
        appComponentHolder, provideAppSessionProvider.get());
    ActivityMembersInjector.injectViewModelFactory(appComponentHolder, viewModelFactoryProvider.get());
    return appComponentHolder;
  }

  // Factory for the ConnectActivity subcomponent; the other ten factories follow the same shape.
  private final class ConnectSubcomponentFactory implements ConnectSubcomponent.Factory {
    @Override
    public ConnectSubcomponent create(ConnectActivity instance) {
      // A null activity throws NullPointerException here, before any subcomponent is made.
      Preconditions.checkNotNull(instance);
      return new ConnectSubcomponentImpl(instance);
    }
  }

  // The constructor ignores the activity and the class keeps no state, so inject can serve any
  // ConnectActivity. The only field it sets is the component's single ViewModelFactory.
  private final class ConnectSubcomponentImpl implements ConnectSubcomponent {
    private ConnectSubcomponentImpl(ConnectActivity activity) {}

    private ConnectActivity injectConnectActivity(ConnectActivity instance) {
      ConnectActivityMembersInjector.injectViewModelFactory(
          instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(ConnectActivity activity) {
      injectConnectActivity(activity);
    }
  }

  // Same pattern for BrokerChooserActivity: a null check in create, then an injection of only the
  // ViewModelFactory.
  private final class BrokerChooserSubcomponentFactory
      implements BrokerChooserSubcomponent.Factory {
    @Override
    public BrokerChooserSubcomponent create(BrokerChooserActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BrokerChooserSubcomponentImpl(instance);
    }
  }

  private final class BrokerChooserSubcomponentImpl implements BrokerChooserSubcomponent {
    private BrokerChooserSubcomponentImpl(BrokerChooserActivity activity) {}

    private BrokerChooserActivity injectBrokerChooserActivity(BrokerChooserActivity instance) {
      BrokerChooserActivityMembersInjector.injectViewModelFactory(
          instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(BrokerChooserActivity activity) {
      injectBrokerChooserActivity(activity);
    }
  }

  // TransactionProcessActivity has its own subcomponent, separate from the one for
  // TransactionActivity near the end of the class.
  private final class TransactionProcessSubcomponentFactory
      implements TransactionProcessSubcomponent.Factory {
    @Override
    public TransactionProcessSubcomponent create(
        TransactionProcessActivity instance) {
      Preconditions.checkNotNull(instance);
      return new TransactionProcessSubcomponentImpl(instance);
    }
  }

  // Sets only the shared ViewModelFactory on the activity.
  private final class TransactionProcessSubcomponentImpl
      implements TransactionProcessSubcomponent {
    private TransactionProcessSubcomponentImpl(TransactionProcessActivity activity) {}

    private TransactionProcessActivity injectTransactionProcessActivity(
        TransactionProcessActivity instance) {
      TransactionProcessActivityMembersInjector.injectViewModelFactory(
          instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(TransactionProcessActivity activity) {
      injectTransactionProcessActivity(activity);
    }
  }

  // Same pattern for ConnectedConsentActivity.
  private final class ConnectedConsentSubcomponentFactory
      implements ConnectedConsentSubcomponent.Factory {
    @Override
    public ConnectedConsentSubcomponent create(
        ConnectedConsentActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ConnectedConsentSubcomponentImpl(instance);
    }
  }

  private final class ConnectedConsentSubcomponentImpl implements ConnectedConsentSubcomponent {
    private ConnectedConsentSubcomponentImpl(ConnectedConsentActivity activity) {}

    private ConnectedConsentActivity injectConnectedConsentActivity(
        ConnectedConsentActivity instance) {
      ConnectedConsentActivityMembersInjector.injectViewModelFactory(
          instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(ConnectedConsentActivity activity) {
      injectConnectedConsentActivity(activity);
    }
  }

  // Same pattern for LeadGenActivity.
  private final class LeadGenSubcomponentFactory implements LeadGenSubcomponent.Factory {
    @Override
    public LeadGenSubcomponent create(LeadGenActivity instance) {
      Preconditions.checkNotNull(instance);
      return new LeadGenSubcomponentImpl(instance);
    }
  }

  private final class LeadGenSubcomponentImpl implements LeadGenSubcomponent {
    private LeadGenSubcomponentImpl(LeadGenActivity activity) {}

    private LeadGenActivity injectLeadGenActivity(LeadGenActivity instance) {
      LeadGenActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(LeadGenActivity activity) {
      injectLeadGenActivity(activity);
    }
  }

  // Same pattern for ComplianceDialogActivity.
  private final class ComplianceDialogSubcomponentFactory
      implements ComplianceDialogSubcomponent.Factory {
    @Override
    public ComplianceDialogSubcomponent create(
        ComplianceDialogActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ComplianceDialogSubcomponentImpl(instance);
    }
  }

  private final class ComplianceDialogSubcomponentImpl implements ComplianceDialogSubcomponent {
    private ComplianceDialogSubcomponentImpl(ComplianceDialogActivity activity) {}

    private ComplianceDialogActivity injectComplianceDialogActivity(ComplianceDialogActivity instance) {
      // This activity's field is set through ComplianceDialogInjector instead of an
      // ActivityMembersInjector-style class.
      ComplianceDialogInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(ComplianceDialogActivity activity) {
      injectComplianceDialogActivity(activity);
    }
  }

  // Same pattern for this activity.
  private final class FivePaisaPwaSubcomponentFactory implements FivePaisaPwaSubcomponent.Factory {
    @Override
    public FivePaisaPwaSubcomponent create(FivePaisaPwaActivity instance) {
      Preconditions.checkNotNull(instance);
      return new FivePaisaPwaSubcomponentImpl(instance);
    }
  }

  private final class FivePaisaPwaSubcomponentImpl implements FivePaisaPwaSubcomponent {
    private FivePaisaPwaSubcomponentImpl(FivePaisaPwaActivity activity) {}

    private FivePaisaPwaActivity injectFivePaisaPwaActivity(FivePaisaPwaActivity instance) {
      FivePaisaPwaActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(FivePaisaPwaActivity activity) {
      injectFivePaisaPwaActivity(activity);
    }
  }

  // Same pattern for LogoutRedirectActivity.
  private final class LogoutRedirectSubcomponentFactory implements LogoutRedirectSubcomponent.Factory {
    @Override
    public LogoutRedirectSubcomponent create(LogoutRedirectActivity instance) {
      Preconditions.checkNotNull(instance);
      return new LogoutRedirectSubcomponentImpl(instance);
    }
  }

  private final class LogoutRedirectSubcomponentImpl implements LogoutRedirectSubcomponent {
    private LogoutRedirectSubcomponentImpl(LogoutRedirectActivity activity) {}

    private LogoutRedirectActivity injectLogoutRedirectActivity(LogoutRedirectActivity instance) {
      // As with the compliance dialog, the setter lives in LogoutRedirectInjector.
      LogoutRedirectInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(LogoutRedirectActivity activity) {
      injectLogoutRedirectActivity(activity);
    }
  }

  // Same pattern for SmallPlugActivity.
  private final class SmallPlugSubcomponentFactory
      implements SmallPlugSubcomponent.Factory {
    @Override
    public SmallPlugSubcomponent create(
        SmallPlugActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SmallPlugSubcomponentImpl(instance);
    }
  }

  private final class SmallPlugSubcomponentImpl implements SmallPlugSubcomponent {
    private SmallPlugSubcomponentImpl(SmallPlugActivity activity) {}

    private SmallPlugActivity injectSmallPlugActivity(
        SmallPlugActivity instance) {
      SmallPlugActivityMembersInjector.injectViewModelFactory(
          instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(SmallPlugActivity activity) {
      injectSmallPlugActivity(activity);
    }
  }

  // Same pattern for MFHoldingsActivity.
  private final class MFHoldingsSubcomponentFactory
      implements MFHoldingsSubcomponent.Factory {
    @Override
    public MFHoldingsSubcomponent create(
        MFHoldingsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MFHoldingsSubcomponentImpl(instance);
    }
  }

  private final class MFHoldingsSubcomponentImpl implements MFHoldingsSubcomponent {
    private MFHoldingsSubcomponentImpl(MFHoldingsActivity activity) {}

    private MFHoldingsActivity injectMFHoldingsActivity(MFHoldingsActivity instance) {
      MFHoldingsActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(MFHoldingsActivity activity) {
      injectMFHoldingsActivity(activity);
    }
  }

  // Keyed under TransactionActivity.class in the android injector map, separate from
  // TransactionProcessActivity.
  private final class TransactionActivitySubcomponentFactory
      implements TransactionActivitySubcomponent.Factory {
    @Override
    public TransactionActivitySubcomponent create(
        TransactionActivity instance) {
      Preconditions.checkNotNull(instance);
      return new TransactionActivitySubcomponentImpl(instance);
    }
  }

  private final class TransactionActivitySubcomponentImpl
      implements TransactionActivitySubcomponent {
    private TransactionActivitySubcomponentImpl(TransactionActivity activity) {}

    private TransactionActivity injectTransactionActivity(TransactionActivity instance) {
      // TransactionActivity gets its factory through TransactionViewMembersInjector.
      TransactionViewMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(TransactionActivity activity) {
      injectTransactionActivity(activity);
    }
  }

  // The builder has no setters. Every build() creates fresh modules with no-arg constructors and a
  // new component, so two built components share no singletons.
  private static final class Builder implements AppComponent.Builder {
    @Override
    public AppComponent build() {
      return new DaggerAppComponent(new AppModule(), new NetworkModule(), new NetworkModule2(), new ApiModule());
    }
  }
}
