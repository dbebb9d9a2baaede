/*
 * Android application entry point that wires analytics, location services and dependency injection
 * at startup, then seeds the shared in-memory cache. onCreate runs a fixed order: it registers
 * analytics consumers, loads the sharing config, initialises Places and a Geocoder, builds the
 * sharing component and injects this app, and finally writes config into the cache. The @Inject
 * fields are lateinit and stay unset until injectApp runs inside onCreate, so component(),
 * activityInjector() or any cache use before that point throws
 * UninitializedPropertyAccessException. Activities reach the built components through the provider
 * interfaces this class implements.
 */
package com.garvevik.mtools.sharing

import android.app.Activity
import android.location.Geocoder
import com.appsflyer.AppsFlyerLib
import com.google.android.libraries.places.api.Places
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.garvevik.mtools.analytics.AnalyticsDispatcher
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.common.ActivityClassHolder
import com.garvevik.mtools.core.businesslayer.common.ClientNameHolder
import com.garvevik.mtools.core.config.saveConfiguration
import com.garvevik.mtools.core.ui.architecture.BaseApplication
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.payment.analytics.SegmentPaymentAnalytics
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate
import com.garvevik.mtools.sharing.config.SharingAppConfigLoader
import com.garvevik.mtools.sharing.config.setSharingAppConfig
import com.garvevik.mtools.sharing.di.SharingComponentImpl
import com.garvevik.mtools.sharing.di.SharingComponent
import com.garvevik.mtools.sharing.di.SharingComponentProvider
import com.garvevik.mtools.sharing.notification.CustomerLoginCompleteHandler
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import com.garvevik.mtools.signup.analytics.trackers.AppsFlyerTracker
import com.garvevik.mtools.signup.analytics.trackers.MixpanelTracker
import com.garvevik.mtools.signup.analytics.trackers.SegmentTracker
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.di.ActivityInjector
import com.garvevik.mtools.signup.di.integration.SignupComponentProvider
import com.segment.analytics.Analytics
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import java.util.Locale
import javax.inject.Inject

class MToolsSharingApp : BaseApplication(), HasActivityInjector,
    SignupComponentProvider, SharingComponentProvider {

    companion object {
        private val TAG = LogUtils.getTag(MToolsSharingApp::class)
    }

    @Inject
    lateinit var mToolsCoreInMemoryCache: InMemoryCache

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Activity>
    lateinit var sharingSdkComponent: SharingComponent

    @Inject
    lateinit var mToolsUserSdkActivityComponent: ActivityInjector

    @Inject
    lateinit var userRepository: MToolsUserRepository

    private fun initTrackers() {
        // Each tracker is set up only when its key is present and non-empty, so a config without
        // keys simply registers no consumers with AnalyticsDispatcher.
        if(!getAppConfig().appsflyerKey.isNullOrEmpty()) initAppsFlyer()
        if(!getAppConfig().mixpanelKey.isNullOrEmpty()) initMixpanel(getAppConfig().mixpanelKey)
        if(!getAppConfig().segmentWriteKey.isNullOrEmpty()) initSegment()
    }

    private fun initAppsFlyer() {
        val appsFlyerInstance = AppsFlyerLib.getInstance()
        val appsFlyerTracker = AppsFlyerTracker(context = this, appsFlyerInstance)
        AnalyticsDispatcher.addConsumer(appsFlyerTracker)
    }

    /**
     * A null token returns early without registering a Mixpanel consumer.
     */
    private fun initMixpanel(mixpanelToken: String?) {
        if (mixpanelToken == null) {
            return
        }
        val mixpanelInstance =
            MixpanelAPI.getInstance(this, mixpanelToken)
        val mixpanelTracker = MixpanelTracker(mixpanelInstance)
        AnalyticsDispatcher.addConsumer(mixpanelTracker)
    }

    /**
     * One Analytics instance is shared by two consumers, so signup and payment events both reach
     * Segment through the same client.
     */
    private fun initSegment() {
        val analytics = Analytics.with(this)
        val segmentTracker = SegmentTracker(analytics)
        val segmentPaymentTracker = SegmentPaymentAnalytics(analytics)
        AnalyticsDispatcher.addConsumer(segmentTracker)
        AnalyticsDispatcher.addConsumer(segmentPaymentTracker)
    }

    /**
     * Returns the injected field, which is only valid after onCreate has called injectApp.
     */
    override fun component(): ActivityInjector {
        return mToolsUserSdkActivityComponent
    }

    override fun getComponent(): SharingComponent {
        return sharingSdkComponent
    }

    override fun activityInjector(): AndroidInjector<Activity> {
        return dispatchingAndroidInjector
    }

    /**
     * Trackers are registered before the component is built, so events sent during component
     * construction or injection already have their consumers.
     */
    override fun onCreate() {
        super.onCreate()

        initTrackers()

        // Load Sharing Application Config
        val config = SharingAppConfigLoader.loadAppConfig(this, getAppConfig())

        // Places must be initialised with the maps key before createClient is called, otherwise
        // client creation fails.
        Places.initialize(this, getAppConfig().mapsApiKey)
        val placesClient = Places.createClient(this)
        // The Geocoder is bound to the locale in effect at startup; a later locale change does not
        // affect this instance.
        val geocoder = Geocoder(this, Locale.getDefault())

        // Build the sharing component from the app configuration
        sharingSdkComponent = SharingComponentImpl
            .builder()
            .application(this)
            .context(this)
            .customerLoginCompleteHandler(CustomerLoginCompleteHandler { userRepository })
            .entryActivityClassHolder(ActivityClassHolder(null))
            .mainActivityClassHolder(ActivityClassHolder(MToolsSharingMainActivity::class.java))
            .environment(getAppConfig().environment)
            .clientNameHolder(ClientNameHolder(getAppConfig().clientName))
            .apiUrl(getAppConfig().baseUrl)
            .apiKey(getAppConfig().versionName)
            .stripeKeyHolder(StripeKeyHolder(getAppConfig().stripeKey))
            .googleApiKey(getAppConfig().mapsApiKey)
            .geocoder(geocoder)
            .placesClient(placesClient)
            .standalone(true)
            .build()
        // Injection fills the lateinit fields, including userRepository, which the login handler
        // lambda passed to the builder reads only when it is invoked. The cache writes below
        // depend on this step having run first.
        getComponent().injectApp(this)

        mToolsCoreInMemoryCache.saveConfiguration(getAppConfig())
        mToolsCoreInMemoryCache.setSharingAppConfig(config)
        // The key must match the one SharingCacheKt reads, or getSharingZonesLiveData will not
        // find this entry.
        mToolsCoreInMemoryCache.ensureCache<ZonesDataUpdate>("MTools:SharingSDK:SharingZones")
    }


}
