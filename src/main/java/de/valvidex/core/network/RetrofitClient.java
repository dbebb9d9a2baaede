package de.valvidex.core.network;

import android.text.TextUtils;

import de.valvidex.core.IDnowOrchestrator;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.b0;
import okhttp3.d0;
import okhttp3.w;
import okhttp3.z;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public IDnowRestInterface restInterface;
    /**
     * This is read on every request, so assigning it later still changes the version header sent
     * by this client.
     */
    public String clientVersion = "unknown";

    @SuppressWarnings("WeakerAccess")
    public RetrofitClient(ServerEnvironment.UrlType urlType) {
        // The base URL is fixed when the client is built. A later change to the environment name
        // needs a new instance.
        String baseUrl = ServerEnvironment.resolveUrl(IDnowOrchestrator.config.environmentName, urlType);

        z client = createHttpClient();

        restInterface = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(IDnowRestInterface.class);
    }

    public final z createHttpClient() {
        z.a client = new z.a();
        client.L(30, TimeUnit.SECONDS);
        client.d(30, TimeUnit.SECONDS);
        client.a(new w() {
            @Override
            public d0 a(w.a chain) throws IOException {
                b0 original = chain.request();

                b0.a requestBuilder = original.h();

                // Requests marked with the "message" header get the client headers; the marker itself is removed
                if (!TextUtils.isEmpty(original.d("message"))) {
                    requestBuilder.a("Accept", "application/json");
                    // With the default clientVersion this sends "unknown.android-4.8.0".
                    requestBuilder.a("X-Client-Version", clientVersion + "." + "android-4.8.0");
                    requestBuilder.a("X-Client-Secret", "");
                    // A German default locale gives "de,en", keeping English as the fallback.
                    requestBuilder.a("Accept-Language", Locale.getDefault().getLanguage() + "," + "en");
                    requestBuilder.f("message");
                }
                return chain.a(requestBuilder.b());

            }
        });

        // Full body logging is attached only when logging is enabled in the config.
        if (IDnowOrchestrator.config.loggingEnabled) {
            okhttp3.logging.a interceptor = new okhttp3.logging.a();
            interceptor.d(okhttp3.logging.a.a.BODY);
            client.a(interceptor);
        }

        return client.c();
    }
}
