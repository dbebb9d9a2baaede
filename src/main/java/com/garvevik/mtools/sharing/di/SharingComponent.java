package com.garvevik.mtools.sharing.di;

import android.content.Context;
import android.location.Geocoder;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.garvevik.mtools.core.businesslayer.common.ActivityClassHolder;
import com.garvevik.mtools.core.businesslayer.common.ClientNameHolder;
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder;
import com.garvevik.mtools.sharing.MToolsSharingApp;
import com.garvevik.mtools.sharing.notification.firebase.MToolsSharingPushNotificationService;
import com.garvevik.mtools.signup.OnlyLoginController;
import com.garvevik.mtools.signup.di.integration.SignupDependencies;

/**
 * Extends SignupDependencies, so this one component can be passed wherever the signup module
 * expects its dependencies.
 */
public interface SharingComponent extends SignupDependencies {

    // Inject into our Application.
    void injectApp(MToolsSharingApp app);

    /**
     * Fills the push notification service's injected members from this graph.
     */
    void injectPushNotificationService(MToolsSharingPushNotificationService notificationService);

    /**
     * Every setter returns the Builder so calls can be chained. build() creates the component from
     * whatever values were set beforehand.
     */
    interface Builder {
        Builder setApp(MToolsSharingApp app);

        Builder setApiKey(String apiKey);

        Builder setClientId(String clientId);

        Builder setAnalyticsEnabled(boolean analyticsEnabled);

        Builder setContext(Context context);

        Builder setBaseUrl(String baseUrl);

        Builder setCommonConfig(ActivityClassHolder commonConfig);

        Builder setAppConfig(ActivityClassHolder appConfig);

        Builder setDebugMode(boolean debugMode);

        Builder setStripeKeyHolder(StripeKeyHolder stripeKeyHolder);

        Builder setPlacesClient(PlacesClient placesClient);

        Builder setGeocoder(Geocoder geocoder);

        Builder setSignupConfig(OnlyLoginController signupConfig);

        Builder setStringProvider(ClientNameHolder<String> stringProvider);

        SharingComponent build();
    }
}
