/*
 * Retrofit declarations of the HTTP calls made against the REST and customization servers;
 * ServerEnvironment obtains implementations through RetrofitClient, whose base URL is chosen from
 * the configured ident id. Calls carrying the "message: true" header are a marked group:
 * RetrofitClient's interceptor adds the client headers to them and strips the marker before the
 * request leaves.
 */
package de.valvidex.core.network;

import de.valvidex.core.data.rest.IDnowBaseResponse;
import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowMessagesResponse;
import de.valvidex.core.data.rest.IDnowResources;
import de.valvidex.core.data.rest.IDnowResourcesRequest;
import de.valvidex.core.data.rest.IDnowStartResponse;
import de.valvidex.core.data.rest.StartBodyRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IDnowRestInterface {

    @Headers("message: true")
    @POST("api/v1/resources")
    Call<IDnowResources> getResources(@Body IDnowResourcesRequest body);

    /**
     * The URL puts shortname before token while the parameters arrive token first; Retrofit binds
     * path parts by name, so the parameter order does not matter.
     */
    @POST("api/v1/{shortname}/identifications/{token}/start")
    Call<IDnowStartResponse> startIdent(@Body StartBodyRequest body,
                                        @Path("token") String id,
                                        @Path("shortname") String shortName);

    @POST("api/v1/{shortname}/identifications/{token}/canceled")
    Call<IDnowBaseResponse> cancelIdent(@Path("token") String id,
                                        @Path("shortname") String shortName);

    /**
     * The leading slash makes Retrofit resolve this against the host root, dropping any path that
     * the base URL carries.
     */
    @GET("/assets/messages.json")
    @Headers("message: true")
    Call<IDnowMessagesResponse> getAssetMessages();

    /**
     * Returned as a raw body because a font file is binary and is not parsed into a model.
     */
    @GET("api/v1/resources/{sessionKey}/font/{fontType}")
    @Headers("message: true")
    Call<ResponseBody> getFont(@Path("sessionKey") String sessionKey, @Path("fontType") String fontType);

    @GET("api/v1/{identID}")
    Call<IDnowClientInfo> getInfo(@Path("identID") String identId);

}
