/*
 * Retrofit interface that posts a refresh request body to refresh_token, relative to the base URL,
 * and returns an unexecuted Call for the response.
 */
package com.garvevik.mtools.core.network;

import com.garvevik.mtools.core.network.model.RefreshAccessTokenRequestNm;
import com.garvevik.mtools.core.network.model.RefreshAccessTokenResponseNm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RefreshTokenService {

    @POST("refresh_token")
    Call<RefreshAccessTokenResponseNm> refreshAccessToken(@Body RefreshAccessTokenRequestNm request);
}
