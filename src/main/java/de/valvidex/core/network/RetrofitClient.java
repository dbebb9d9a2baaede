/*
 * Builds a Retrofit implementation of the REST interface for one kind of server URL. The base URL
 * comes from ServerEnvironment.resolveUrl on the configured endpoint, so each instance is bound to
 * one server when it is constructed. Its OkHttp client adds client headers to requests marked with
 * the "message" header. When httpLogging is on, it also logs full request and response bodies.
 */
package de.valvidex.core.network;

import android.text.TextUtils;

import de.valvidex.core.IDnowOrchestrator;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public IDnowRestInterface restInterface;
    /**
     * Read by the interceptor on every request, so a value set after construction applies to later
     * requests.
     */
    public String clientVersion = "unknown";

    @SuppressWarnings("WeakerAccess")
    public RetrofitClient(ServerEnvironment.UrlType urlType) {
        // The configured endpoint is used as the ident id, and its prefix and shape pick the
        // server; see resolveUrl.
        String baseUrl = ServerEnvironment.resolveUrl(IDnowOrchestrator.config.endpoint, urlType);

        OkHttpClient client = createHttpClient();

        restInterface = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                // On the main thread, as Retrofit calls back on Android; on a plain JVM (Robolectric)
                // it would call back on OkHttp's threads, and the callbacks touch the host's views.
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build()
                .create(IDnowRestInterface.class);
    }

    public final OkHttpClient createHttpClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Both limits are 30 seconds, so a stalled connect or read fails through the callback's
        // onFailure path.
        client.readTimeout(30, TimeUnit.SECONDS);
        client.connectTimeout(30, TimeUnit.SECONDS);
        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder();

                // Requests marked with the "message" header get the client headers; the marker itself is removed
                if (!TextUtils.isEmpty(original.header("message"))) {
                    requestBuilder.addHeader("Accept", "application/json");
                    // With the default value this sends "unknown.android-4.8.0".
                    requestBuilder.addHeader("X-Client-Version", clientVersion + "." + "android-4.8.0");
                    requestBuilder.addHeader("X-Client-Secret", "");
                    // English is always appended as the fallback, e.g. a German device locale
                    // sends "de,en".
                    requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLanguage() + "," + "en");
                    requestBuilder.removeHeader("message");
                }
                return chain.proceed(requestBuilder.build());

            }
        });

        // Added after the header interceptor, so the logged requests already show the added
        // headers and lack the marker.
        if (IDnowOrchestrator.config.httpLogging) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(interceptor);
        }

        return client.build();
    }
}
