/*
 * Dagger module that builds the app's networking graph: a Gson that maps
 * lower_case_with_underscores keys, two header interceptors, two OkHttp clients, two Retrofit
 * instances, and several services built on them. Named qualifiers connect the pieces. Both
 * Retrofit instances use the "okhttp_refreshtoken" client, which adds headers, the error
 * interceptor and the token authenticator. The "okhttp_default" client adds only headers and
 * optional Chuck. Every binding is a singleton, so each object is built once per component and
 * shared by everything that injects it.
 */
package com.garvevik.mtools.core.di.coremodules

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvevik.mtools.core.businesslayer.common.ClientNameHolder
import com.garvevik.mtools.core.location.GoogleLocationProvider
import com.garvevik.mtools.core.location.LocationProvider
import com.garvevik.mtools.core.network.ErrorResponseInterceptor
import com.garvevik.mtools.core.network.HeadersInterceptor
import com.garvevik.mtools.core.network.QueryParamConverterFactory
import com.garvevik.mtools.core.network.TokenAuthenticator
import com.garvevik.mtools.core.session.crypto.CryptoManager
import com.garvevik.mtools.core.session.crypto.storage.PreferencesStorage
import com.garvevik.mtools.core.sockets.SocketsManager
import com.garvevik.mtools.core.sockets.config.MToolsPusherService
import com.garvevik.mtools.core.sockets.config.PusherConfigRepository
import com.readystatesoftware.chuck.ChuckInterceptor
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton

@Module
@Suppress("unused", "UNUSED_PARAMETER")
class NetworkModule {

    /**
     * Maps JSON keys such as error_code onto fields such as errorCode. Both Retrofit converter
     * chains below receive this instance.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson {
        return GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
    }

    @Provides
    @Named("okhttp_mtools")
    @Singleton
    fun provideMToolsErrorResponseInterceptor(): ErrorResponseInterceptor {
        return ErrorResponseInterceptor()
    }

    /**
     * Built on "retrofit_default", so its calls go through the authenticated client and the plain
     * Gson converter.
     */
    @Provides
    @Singleton
    fun provideMToolsPusherService(
        @Named("retrofit_default") retrofit: Retrofit
    ): MToolsPusherService {
        return retrofit.create(MToolsPusherService::class.java)
    }

    /**
     * Published under a name, so consumers must request it with the same "socketConnectionManager"
     * qualifier.
     */
    @Provides
    @Named("socketConnectionManager")
    @Singleton
    fun provideSocketConnectionManager(
        repository: PusherConfigRepository
    ): SocketsManager {
        return SocketsManager(repository)
    }

    /**
     * Always constructed, even when "enableChuckInterceptor" is false, because both client
     * providers declare it as a dependency. Only the flag decides whether it is attached.
     */
    @Provides
    @Singleton
    fun provideChuckInterceptor(context: Context): ChuckInterceptor {
        return ChuckInterceptor(context)
    }

    /**
     * Same headers as "headers_default" plus the reportDeprecated flag. The client name and the
     * default locale are read once, when this singleton is first built.
     */
    @Provides
    @Named("headers_refreshtoken")
    @Singleton
    fun provideLocalizedClientHeaders(
        @Named("mobileClientName")
        clientName: ClientNameHolder<String>,
        @Named("mtools_mobile_client_version")
        clientVersion: String,
        @Named("headers_montior_deprecated")
        reportDeprecated: Boolean
    ): HeadersInterceptor {
        return HeadersInterceptor.Builder()
            .clientVersion(
                clientName.get(),
                clientVersion
            )
            .acceptLanguage(
                Locale.getDefault()
            )
            .reportDeprecated(reportDeprecated)
            .build()
    }

    @Provides
    @Named("okhttp_refreshtoken")
    @Singleton
    fun provideOkHttpClientWithAuthenticator(
        @Named("headers_refreshtoken")
        headersInterceptor: HeadersInterceptor,
        @Named("okhttp_mtools")
        mToolsErrorResponseInterceptor: ErrorResponseInterceptor,
        chuckInterceptor: ChuckInterceptor,
        headersAuthenticator: TokenAuthenticator,
        @Named("enableChuckInterceptor")
        isChuckEnabled: Boolean
    ): OkHttpClient {
        // Application interceptors run in the order they are added. When enabled, Chuck is added
        // first and so sits outermost: it sees each request before the headers interceptor changes
        // it.
        val okHttpClientBuilder = OkHttpClient.Builder()

        if (isChuckEnabled) {
            okHttpClientBuilder.addInterceptor(chuckInterceptor)
        }

        // The one-minute connect, read and write timeouts apply only to this client. Headers are
        // added before the error interceptor runs, and OkHttp calls the authenticator when a
        // response is 401.
        return okHttpClientBuilder
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(headersInterceptor)
            .addInterceptor(mToolsErrorResponseInterceptor)
            .authenticator(headersAuthenticator)
            .build()
    }

    /**
     * Differs from "headers_refreshtoken" only in never setting reportDeprecated.
     */
    @Provides
    @Named("headers_default")
    @Singleton
    fun provideClientHeaders(
        @Named("mobileClientName")
        clientName: ClientNameHolder<String>,
        @Named("mtools_mobile_client_version")
        clientVersion: String
    ): HeadersInterceptor {
        return HeadersInterceptor.Builder()
            .clientVersion(
                clientName.get(),
                clientVersion
            )
            .acceptLanguage(
                Locale.getDefault()
            )
            .build()
    }

    /**
     * A lighter client with headers and optional Chuck only. It has no error interceptor, no
     * authenticator and OkHttp's default timeouts.
     */
    @Provides
    @Named("okhttp_default")
    @Singleton
    fun provideBasicOkHttpClient(
        @Named("headers_default")
        headersInterceptor: HeadersInterceptor,
        chuckInterceptor: ChuckInterceptor,
        @Named("enableChuckInterceptor")
        isChuckEnabled: Boolean
    ): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()

        if (isChuckEnabled) {
            okHttpClientBuilder.addInterceptor(chuckInterceptor)
        }

        return okHttpClientBuilder
            .addInterceptor(
                headersInterceptor
            )
            .build()
    }

    /**
     * JSON-only Retrofit on the authenticated client. The RxJava2 adapter lets service methods
     * return Rx types.
     */
    @Provides
    @Named("retrofit_default")
    @Singleton
    fun provideRetrofit(
        @Named("apiRootUrl")
        baseUrl: String,
        @Named("okhttp_refreshtoken")
        okHttpClient: OkHttpClient,
        gson: Gson
    ): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .build()
    }

    /**
     * Retrofit tries converter factories in the order they are added. QueryParamConverterFactory
     * gets the first chance at each type, and scalars handle String and primitives before Gson.
     * GsonConverterFactory accepts any type, so it must stay last or it would shadow the others.
     */
    @Provides
    @Named("retrofit_scalars")
    @Singleton
    fun provideRetrofitWithScalars(
        @Named("apiRootUrl")
        baseUrl: String,
        @Named("okhttp_refreshtoken")
        okHttpClient: OkHttpClient,
        gson: Gson
    ): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(QueryParamConverterFactory(gson))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .build()
    }

    /**
     * CryptoManager gets a PreferencesStorage created here from the context, not an injected one.
     */
    @Provides
    @Singleton
    fun provideSessionCryptoManager(context: Context): CryptoManager =
        CryptoManager(
            context,
            PreferencesStorage(context)
        )

    /**
     * Binds the LocationProvider interface to the Google-based implementation.
     */
    @Provides
    @Singleton
    fun provideLocationService(context: Context): LocationProvider =
        GoogleLocationProvider(context)
}
