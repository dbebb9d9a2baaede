/*
 * Declares the sharing app's injection graph: it injects the application and the push notification
 * service. Because it extends SignupDependencies, the built component can itself be handed to
 * signup code that needs those dependencies. A nested Builder collects the outside values before
 * build() creates the component.
 */
package com.garvevik.mtools.sharing.di;

import android.content.Context;
import android.location.Geocoder;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.garvevik.mtools.core.businesslayer.common.ActivityClassHolder;
import com.garvevik.mtools.core.businesslayer.common.ClientNameHolder;
import com.garvevik.mtools.core.config.model.MToolsEnvironment;
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder;
import com.garvevik.mtools.sharing.MToolsSharingApp;
import com.garvevik.mtools.sharing.notification.firebase.MToolsSharingPushNotificationService;
import com.garvevik.mtools.signup.SignupFeature;
import com.garvevik.mtools.signup.di.integration.SignupDependencies;

public interface SharingComponent extends SignupDependencies {

    // Inject into our Application.
    void injectApp(MToolsSharingApp app);

    void injectPushNotificationService(MToolsSharingPushNotificationService notificationService);

    /**
     * Each setter returns the Builder so calls chain. Values given here, such as the API URL and
     * key, the Stripe key holder, the geocoder and the places client, become inputs to the graph
     * that build() creates.
     */
    interface Builder {
        Builder application(MToolsSharingApp app);

        Builder context(Context context);

        Builder customerLoginCompleteHandler(SignupFeature loginController);

        Builder entryActivityClassHolder(ActivityClassHolder entryActivityClassHolder);

        Builder mainActivityClassHolder(ActivityClassHolder mainActivityClassHolder);

        Builder environment(MToolsEnvironment environment);

        Builder clientNameHolder(ClientNameHolder<String> clientNameHolder);

        Builder apiUrl(String apiUrl);

        Builder apiKey(String apiKey);

        Builder stripeKeyHolder(StripeKeyHolder stripeKeyHolder);

        Builder googleApiKey(String googleApiKey);

        Builder geocoder(Geocoder geocoder);

        Builder placesClient(PlacesClient placesClient);

        Builder standalone(boolean standalone);

        SharingComponent build();
    }
}
