/*
 * Acts as the application-wide dependency container: it owns one lazily created provider per
 * binding and hands finished objects to the Application, child component builders and WorkManager.
 * Every provider field wraps a SwitchingProvider whose integer id selects a branch of one `when`
 * in `get()`, and that branch pulls its own dependencies back through the other fields of this
 * container. DoubleCheck fields keep one instance per container, so system services, clients and
 * plugins are shared by all who ask for them. Nothing is built when the container is constructed;
 * objects appear on first `get()`, the first of which runs in `injectApplication`.
 */
package com.fenletix.stockpile

import android.accounts.AccountManager
import android.app.NotificationManager
import android.content.Context
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.Display
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.hilt.work.HiltWorkerFactory
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.lifecycle.LifecycleOwner
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.cache.http.HttpCachePolicy
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.backup.BackupPlugin
import com.fenletix.android.backup.workers.BackupRunner
import com.fenletix.android.backup.workers.BackupWorker
import com.fenletix.android.backup.workers.UploadWorker
import com.fenletix.android.feature.products.BasicAuthInterceptor
import com.fenletix.android.feature.products.ProductsPlugin
import com.fenletix.android.feature.products.ProductsSyncPersistenceHelper
import com.fenletix.android.feature.shopping_list.ShoppingListPlugin
import com.fenletix.android.feature.stockpile.StockpilePlugin
import com.fenletix.android.feature.stockpile.StockpilePlugin_Factory
import com.fenletix.android.feature.stockpile.StockpilePlugin_MembersInjector
import com.fenletix.android.injection.NetworkInterceptor
import com.fenletix.android.injection.ApplicationLifecycleOwner
import com.fenletix.android.injection.HandlerModule
import com.fenletix.android.jackson.AndroidObjectMapper
import com.fenletix.android.network.apolloInstantTypeAdapter
import com.fenletix.android.network.apolloLocalDateTypeAdapter
import com.fenletix.android.network.apolloUuidTypeAdapter
import com.fenletix.android.network.AuthNetworkService
import com.fenletix.android.network.SynchronizationNetworkService
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.SynchronizationPreferences
import com.fenletix.android.preferences.ServerUrlBase
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.graphql.type.CustomType

import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.SingleCheck

import java.util.concurrent.TimeUnit

import javax.inject.Provider

import okhttp3.CookieJar
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Holds every singleton-scoped binding; `applicationContextModule` is the only outside input and
 * is the source of every Context handed out below.
 */
class `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`(
        @JvmField val applicationContextModule: ApplicationContextModule) : `Application_HiltComponents$SingletonC`() {
    /**
     * Must stay declared before the provider fields, because their initializers run top to bottom
     * and would otherwise capture a not-yet-assigned (null) reference.
     */
    @JvmField
    val singletonCImpl = this

    /**
     * Delegates to the private field-injection routine so that the plugin fields are filled when
     * the Application is injected.
     */
    override fun injectApplication(application: Application) {
        injectApplication2(application)
    }

    /**
     * Returns an empty set, so this container contributes no value for that flag.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return ImmutableSet.of()
    }

    /**
     * Each call returns a new builder that keeps a reference to this container, so child
     * components reach the same singleton providers.
     */
    override fun retainedComponentBuilder(): `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder` {
        return `DaggerApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder`(singletonCImpl)
    }

    /**
     * Like the retained builder, a fresh builder per call that shares this container's providers.
     */
    override fun serviceComponentBuilder(): `DaggerApplication_HiltComponents_SingletonC$ServiceCBuilder` {
        return `DaggerApplication_HiltComponents_SingletonC$ServiceCBuilder`(singletonCImpl)
    }

    /**
     * Builds a new HiltWorkerFactory on every read; the shared part is the three assisted-factory
     * providers it wraps.
     */
    @Suppress("UNCHECKED_CAST")
    override val workerFactory: HiltWorkerFactory get() {
        // Keys must equal the workers' fully qualified class names, because the factory looks up
        // the requested worker class name in this map; an unknown name gets no factory from this
        // map. The cast is unchecked because the providers are typed as Any.
        return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(
                ImmutableMap.of(
                        "com.fenletix.android.backup.workers.BackupWorker", this.backupWorker_AssistedFactoryProvider,
                        "com.fenletix.android.services.ItemProcessingWorker", this.itemProcessingWorker_AssistedFactoryProvider,
                        "com.fenletix.android.backup.workers.UploadWorker", this.uploadWorker_AssistedFactoryProvider)
                        as Map<String, Provider<WorkerAssistedFactory<out ListenableWorker>>>)
    }

    /**
     * Each `get()` here is the first request for that plugin in a fresh container, so it
     * constructs the plugin, runs its `register()` and pulls in any shared helpers it needs.
     */
    private fun injectApplication2(instance: Application): Application {
        // Order matters only for side effects: the application plugin registers first, and the
        // persistence helper it creates (id 24) is then reused by the billing, shopping list and
        // stockpile plugins.
        instance.applicationPlugin = applicationPluginProvider.get()
        instance.backupPlugin = backupPluginProvider.get()
        instance.billingPlugin = billingPluginProvider.get()
        instance.productsPlugin = productsPluginProvider.get()
        instance.shoppingListPlugin = shoppingListPluginProvider.get()
        instance.stockpilePlugin = stockpilePluginProvider.get()
        return instance
    }

    /**
     * DoubleCheck caches the first result, so the AccountManager is fetched from the system once
     * per container; the number passed to SwitchingProvider is the branch id in `get()`, not the
     * field's position.
     */
    @JvmField
    val provideAccountManagerProvider = DoubleCheck.provider(SwitchingProvider<AccountManager>(
            singletonCImpl, 1))

    /**
     * Id 0 depends on id 1 through the field above; since both are lazy, the declaration order of
     * these two fields does not matter.
     */
    @JvmField
    val provideApplicationAccountProvider = DoubleCheck.provider(SwitchingProvider<ApplicationAccount>(
            singletonCImpl, 0))

    @JvmField
    val provideDisplayManagerProvider = DoubleCheck.provider(SwitchingProvider<DisplayManager>(
            singletonCImpl, 3))

    @JvmField
    val provideDefaultDisplayProvider = DoubleCheck.provider(SwitchingProvider<Display>(
            singletonCImpl, 2))

    @JvmField
    val provideConnectivityManagerProvider = DoubleCheck.provider(SwitchingProvider<ConnectivityManager>(
            singletonCImpl, 4))

    @JvmField
    val provideInputMethodManagerProvider = DoubleCheck.provider(SwitchingProvider<InputMethodManager>(
            singletonCImpl, 5))

    @JvmField
    val provideLocationManagerProvider = DoubleCheck.provider(SwitchingProvider<LocationManager>(
            singletonCImpl, 6))

    @JvmField
    val provideNotificationManagerProvider = DoubleCheck.provider(SwitchingProvider<NotificationManager>(
            singletonCImpl, 7))

    @JvmField
    val provideNsdManagerProvider = DoubleCheck.provider(SwitchingProvider<NsdManager>(singletonCImpl,
            8))

    @JvmField
    val providePowerManagerProvider = DoubleCheck.provider(SwitchingProvider<PowerManager>(
            singletonCImpl, 9))

    @JvmField
    val provideWifiManagerProvider = DoubleCheck.provider(SwitchingProvider<WifiManager>(
            singletonCImpl, 10))

    /**
     * Typed nullable because branch 11 may yield null, and DoubleCheck then keeps returning that
     * null.
     */
    @JvmField
    val provideWifiP2pManagerProvider = DoubleCheck.provider(SwitchingProvider<WifiP2pManager?>(
            singletonCImpl, 11))

    @JvmField
    val provideWindowManagerProvider = DoubleCheck.provider(SwitchingProvider<WindowManager>(
            singletonCImpl, 12))

    @JvmField
    val provideSensorManagerProvider = DoubleCheck.provider(SwitchingProvider<SensorManager>(
            singletonCImpl, 13))

    @JvmField
    val provideLifecycleOwnerProvider = DoubleCheck.provider(SwitchingProvider<LifecycleOwner>(
            singletonCImpl, 14))

    /**
     * Ids 15 to 18 each produce one Handler per container, bound to the main looper or to a
     * HandlerModule thread's looper.
     */
    @JvmField
    val provideMainHandlerProvider = DoubleCheck.provider(SwitchingProvider<Handler>(singletonCImpl,
            15))

    @JvmField
    val provideBackgroundHandlerProvider = DoubleCheck.provider(SwitchingProvider<Handler>(
            singletonCImpl, 16))

    @JvmField
    val provideQueueHandlerProvider = DoubleCheck.provider(SwitchingProvider<Handler>(singletonCImpl,
            17))

    @JvmField
    val provideSensorHandlerProvider = DoubleCheck.provider(SwitchingProvider<Handler>(
            singletonCImpl, 18))

    /**
     * Nullable because branch 19 returns null when the client fails to build; DoubleCheck stores
     * that null and later calls do not retry the build.
     */
    @JvmField
    val provideOkHttpClientProvider = DoubleCheck.provider(SwitchingProvider<OkHttpClient?>(
            singletonCImpl, 19))

    @JvmField
    val provideApolloClientProvider = DoubleCheck.provider(SwitchingProvider<ApolloClient?>(
            singletonCImpl, 20))

    @JvmField
    val provideRetrofitProvider = DoubleCheck.provider(SwitchingProvider<Retrofit?>(
            singletonCImpl, 21))

    @JvmField
    val provideAuthNetworkServiceProvider = DoubleCheck.provider(SwitchingProvider<AuthNetworkService?>(
            singletonCImpl, 22))

    @JvmField
    val provideSynchronizationNetworkServiceProvider = DoubleCheck.provider(SwitchingProvider<SynchronizationNetworkService?>(
            singletonCImpl, 23))

    @JvmField
    val persistenceHelperProvider = DoubleCheck.provider(SwitchingProvider<PersistenceHelper>(
            singletonCImpl, 24))

    /**
     * SingleCheck also caches one instance but without locking, so two threads racing on the first
     * call could each create a factory; the factories keep no state, so either one serves.
     */
    @JvmField
    val backupWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider<Any>(
            singletonCImpl, 25))

    @JvmField
    val itemProcessingWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider<Any>(
            singletonCImpl, 26))

    @JvmField
    val uploadWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider<Any>(
            singletonCImpl, 27))

    /**
     * Ids 28 to 34 are the plugins and the products persistence helper; DoubleCheck ensures each
     * plugin's `register()` runs once per container.
     */
    @JvmField
    val applicationPluginProvider = DoubleCheck.provider(
            SwitchingProvider<ApplicationPlugin>(singletonCImpl, 28))

    @JvmField
    val backupPluginProvider = DoubleCheck.provider(SwitchingProvider<BackupPlugin>(
            singletonCImpl, 29))

    @JvmField
    val billingPluginProvider = DoubleCheck.provider(
            SwitchingProvider<BillingPlugin>(singletonCImpl, 30))

    @JvmField
    val productsPluginProvider = DoubleCheck.provider(SwitchingProvider<ProductsPlugin>(
            singletonCImpl, 31))

    @JvmField
    val productsSyncPersistenceHelperProvider = DoubleCheck.provider(SwitchingProvider<ProductsSyncPersistenceHelper>(
            singletonCImpl, 32))

    @JvmField
    val shoppingListPluginProvider = DoubleCheck.provider(SwitchingProvider<ShoppingListPlugin>(
            singletonCImpl, 33))

    @JvmField
    val stockpilePluginProvider = DoubleCheck.provider(SwitchingProvider<StockpilePlugin>(
            singletonCImpl, 34))

    /**
     * Second GraphQL and HTTP client pair, built from id 36's interceptor setup instead of the
     * account-based client at ids 19 and 20.
     */
    @JvmField
    val provideApolloClientProvider2 = DoubleCheck.provider(SwitchingProvider<ApolloClient?>(
            singletonCImpl, 35))

    @JvmField
    val provideOkHttpClientProvider2 = DoubleCheck.provider(SwitchingProvider<OkHttpClient?>(
            singletonCImpl, 36))

    /** Creates the instance bound to [id] each time it is asked for. */
    class SwitchingProvider<T : Any?>(@JvmField val singletonCImpl: `DaggerApplication_HiltComponents_SingletonC$SingletonCImpl`,
                                      @JvmField val id: Int) : Provider<T> {
        // Every branch gets its Context from the application context module, so nothing here holds
        // an Activity context.
        private fun provideContext(): Context =
                ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // Each id from 0 to 36 must have a branch; any other id falls to the else branch and
            // throws AssertionError, so a new binding needs both a new field with an unused id and
            // a matching branch.
            return when (id) {
                // Creating the account also creates the AccountManager through id 1 if it does not
                // exist yet.
                0 -> {
                    val applicationContext = provideContext()
                    ApplicationAccount(applicationContext, singletonCImpl.provideAccountManagerProvider.get()) as T
                }
                // checkNotNullFromProvides throws NullPointerException if the system service comes
                // back null, so a missing service fails at first use instead of spreading null.
                1 -> Preconditions.checkNotNullFromProvides(
                        provideContext().getSystemService(Context.ACCOUNT_SERVICE) as AccountManager) as T
                // Asks the shared DisplayManager (id 3) for the default display; a null display
                // throws here, like the system services below.
                2 -> Preconditions.checkNotNullFromProvides(
                        singletonCImpl.provideDisplayManagerProvider.get().getDisplay(Display.DEFAULT_DISPLAY)) as T
                3 -> Preconditions.checkNotNullFromProvides(
                        provideContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager) as T
                4 -> Preconditions.checkNotNullFromProvides(
                        provideContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager) as T
                5 -> Preconditions.checkNotNullFromProvides(
                        provideContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) as T
                6 -> Preconditions.checkNotNullFromProvides(
                        provideContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager) as T
                7 -> Preconditions.checkNotNullFromProvides(
                        provideContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) as T
                8 -> Preconditions.checkNotNullFromProvides(
                        provideContext().getSystemService("servicediscovery") as NsdManager) as T
                9 -> Preconditions.checkNotNullFromProvides(
                        provideContext().getSystemService(Context.POWER_SERVICE) as PowerManager) as T
                10 -> Preconditions.checkNotNullFromProvides(
                        provideContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager) as T
                // Unlike the other services, a missing or wrongly typed Wi-Fi P2P service is
                // allowed: `as?` gives null and no not-null check is applied.
                11 -> (provideContext().getSystemService(Context.WIFI_P2P_SERVICE) as? WifiP2pManager) as T
                12 -> Preconditions.checkNotNullFromProvides(
                        provideContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager) as T
                13 -> Preconditions.checkNotNullFromProvides(
                        provideContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager) as T
                // ApplicationLifecycleOwner is an object, so the same instance is returned
                // whatever the caching.
                14 -> ApplicationLifecycleOwner as T
                // The HandlerModule loopers used by ids 16 to 18 must already exist when these
                // branches first run, since the Handler is bound to that looper at creation.
                15 -> Handler(Looper.getMainLooper()) as T
                16 -> Handler(HandlerModule.backgroundHandlerThread.looper) as T
                17 -> Handler(HandlerModule.queueHandlerThread.looper) as T
                18 -> Handler(HandlerModule.sensorHandlerThread.looper) as T
                // The client carries no cookies and uses 10-second connect, write and read
                // timeouts; NetworkInterceptor gets the context and the shared account (id 0), so
                // building it forces the account to exist.
                19 -> {
                    val applicationContext = provideContext()
                    val account = singletonCImpl.provideApplicationAccountProvider.get()
                    val builder = OkHttpClient.Builder()
                            .cookieJar(CookieJar.NO_COOKIES)
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .writeTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(10L, TimeUnit.SECONDS)
                            .addInterceptor(NetworkInterceptor(applicationContext, account))
                    // A failed build is reported and leaves the network bindings without a client
                    var client: OkHttpClient? = null
                    // Whatever the build throws (AssertionError, IllegalStateException or another
                    // Exception) is recorded to Crashlytics and leaves `client` null instead of
                    // crashing the first caller.
                    try {
                        client = builder.build()
                    } catch (e: AssertionError) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e: IllegalStateException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    // The unchecked cast passes null through unchanged, so a null client reaches
                    // ids 20 and 21.
                    client as T
                }
                // Yields null when id 19 produced no client; with a client, the endpoint is the
                // server base preference plus "/api/graphql", read once at creation, so a later
                // preference change is not seen by the cached client.
                20 -> {
                    val applicationContext = provideContext()
                    val client = singletonCImpl.provideOkHttpClientProvider.get()
                    val apolloClient = if (client != null) {
                        // NETWORK_ONLY keeps requests out of the HTTP cache; ID and UUID share the
                        // UUID adapter, so both scalar types map to the same Kotlin type.
                        ApolloClient.builder()
                                .serverUrl("${SynchronizationPreferences.ServerUrlBase.get(applicationContext)}/api/graphql")
                                .defaultHttpCachePolicy(HttpCachePolicy.NETWORK_ONLY)
                                .okHttpClient(client)
                                .addCustomTypeAdapter(CustomType.ID, apolloUuidTypeAdapter)
                                .addCustomTypeAdapter(CustomType.UUID, apolloUuidTypeAdapter)
                                .addCustomTypeAdapter(CustomType.INSTANT, apolloInstantTypeAdapter)
                                .addCustomTypeAdapter(CustomType.LOCALDATE, apolloLocalDateTypeAdapter)
                                .build()
                    } else {
                        null
                    }
                    // Like the client, a null Apollo result is cached by DoubleCheck for the
                    // container's lifetime.
                    apolloClient as T
                }
                // Uses the same shared client and server base preference as id 20, but without the
                // GraphQL path suffix.
                21 -> {
                    val applicationContext = provideContext()
                    val client = singletonCImpl.provideOkHttpClientProvider.get()
                    val retrofit = if (client != null) {
                        // Retrofit tries converter factories in the order added, so plain string
                        // and primitive bodies go through the scalars converter and everything
                        // else through Jackson with AndroidObjectMapper; `baseUrl` throws if the
                        // preference is not a valid HTTP URL ending in a slash, and that is not
                        // caught here.
                        Retrofit.Builder()
                                .client(client)
                                .baseUrl(SynchronizationPreferences.ServerUrlBase.get(applicationContext))
                                .addConverterFactory(ScalarsConverterFactory.create())
                                .addConverterFactory(JacksonConverterFactory.create(AndroidObjectMapper))
                                .build()
                    } else {
                        null
                    }
                    retrofit as T
                }
                // Ids 22 and 23 turn into null when id 21 is null, thanks to the safe call;
                // otherwise Retrofit builds an implementation of the interface.
                22 -> singletonCImpl.provideRetrofitProvider.get()?.create(AuthNetworkService::class.java) as T
                23 -> singletonCImpl.provideRetrofitProvider.get()?.create(SynchronizationNetworkService::class.java) as T
                // One PersistenceHelper is shared by ids 28, 30, 33 and 34.
                24 -> PersistenceHelper(provideContext()) as T
                // Ids 25 to 27 return factories, not workers: each `create` call builds a new
                // worker, and only the NotificationManager (and, for id 26, the PowerManager) come
                // from shared singletons.
                25 -> object : WorkerAssistedFactory<BackupWorker> {
                    override fun create(appContext: Context, workerParams: WorkerParameters): BackupWorker {
                        // A new BackupRunner is made for each worker instead of being shared.
                        return BackupWorker(appContext, workerParams,
                                singletonCImpl.provideNotificationManagerProvider.get(),
                                BackupRunner(provideContext()))
                    }
                } as T
                26 -> object : WorkerAssistedFactory<ItemProcessingWorker> {
                    override fun create(appContext: Context, workerParams: WorkerParameters): ItemProcessingWorker {
                        return ItemProcessingWorker(appContext, workerParams,
                                singletonCImpl.provideNotificationManagerProvider.get(),
                                singletonCImpl.providePowerManagerProvider.get())
                    }
                } as T
                27 -> object : WorkerAssistedFactory<UploadWorker> {
                    override fun create(appContext: Context, workerParams: WorkerParameters): UploadWorker {
                        return UploadWorker(appContext, workerParams,
                                singletonCImpl.provideNotificationManagerProvider.get())
                    }
                } as T
                // `register()` runs inside `apply` right after construction, and the cast happens
                // after `apply`, so a plugin is handed out only once registered.
                28 -> ApplicationPlugin(provideContext(),
                        singletonCImpl.persistenceHelperProvider.get()).apply { register() } as T
                29 -> BackupPlugin(provideContext()).apply { register() } as T
                30 -> BillingPlugin(provideContext(),
                        singletonCImpl.persistenceHelperProvider.get()).apply { register() } as T
                // Building the products plugin first creates the products persistence helper (id
                // 32), which in turn creates the account (id 0).
                31 -> ProductsPlugin(singletonCImpl.productsSyncPersistenceHelperProvider.get()).apply { register() } as T
                32 -> ProductsSyncPersistenceHelper(singletonCImpl.provideApplicationAccountProvider.get()) as T
                33 -> ShoppingListPlugin(singletonCImpl.provideApplicationAccountProvider.get(),
                        singletonCImpl.persistenceHelperProvider.get(),
                        singletonCImpl.productsSyncPersistenceHelperProvider.get()).apply { register() } as T
                // Built in two steps: construction through the factory with four shared
                // dependencies, then a separate method-injection step.
                34 -> {
                    val plugin = StockpilePlugin_Factory.newInstance(provideContext(),
                            singletonCImpl.provideApplicationAccountProvider.get(),
                            singletonCImpl.persistenceHelperProvider.get(),
                            singletonCImpl.productsSyncPersistenceHelperProvider.get())
                    // Runs the plugin's register step on the new instance, playing the part that
                    // `apply { register() }` plays for the other plugins.
                    StockpilePlugin_MembersInjector.injectRegister(plugin)
                    plugin as T
                }
                // Uses the products client from id 36 with the server URL from the preference.
                35 -> {
                    val applicationContext = provideContext()
                    val client = singletonCImpl.provideOkHttpClientProvider2.get()
                    val apolloClient = if (client != null) {
                        ApolloClient.builder()
                                .serverUrl("${SynchronizationPreferences.ServerUrlBase.get(applicationContext)}/api/graphql")
                                .defaultHttpCachePolicy(HttpCachePolicy.NETWORK_ONLY)
                                .okHttpClient(client)
                                .addCustomTypeAdapter(CustomType.ID, apolloUuidTypeAdapter)
                                .addCustomTypeAdapter(CustomType.UUID, apolloUuidTypeAdapter)
                                .addCustomTypeAdapter(CustomType.INSTANT, apolloInstantTypeAdapter)
                                .addCustomTypeAdapter(CustomType.LOCALDATE, apolloLocalDateTypeAdapter)
                                .build()
                    } else {
                        null
                    }
                    apolloClient as T
                }
                // Same settings and failure handling as id 19, but with BasicAuthInterceptor
                // instead of NetworkInterceptor.
                36 -> {
                    // No account is needed here; BasicAuthInterceptor is given only the context.
                    val applicationContext = provideContext()
                    val builder = OkHttpClient.Builder()
                            .cookieJar(CookieJar.NO_COOKIES)
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .writeTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(10L, TimeUnit.SECONDS)
                            .addInterceptor(BasicAuthInterceptor(applicationContext))
                    var client: OkHttpClient? = null
                    try {
                        client = builder.build()
                    } catch (e: AssertionError) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e: IllegalStateException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    // A failed build gives null here, which id 35 turns into a null Apollo client.
                    client as T
                }
                else -> throw AssertionError(id)
            }
        }
    }
}
