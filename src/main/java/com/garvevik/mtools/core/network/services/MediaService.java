/*
 * Retrofit interface that uploads one photo as a single multipart part to the uploads endpoint;
 * the Continuation parameter makes it a Kotlin suspend function returning the upload response.
 */
package com.garvevik.mtools.core.network.services;

import com.garvevik.mtools.core.network.model.ImageUploadResponseNm;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MediaService {

    @Multipart
    @POST("uploads")
    Object uploadPhoto(@Part() MultipartBody.Part parts,
                       Continuation<? super ImageUploadResponseNm> continuation);
}
