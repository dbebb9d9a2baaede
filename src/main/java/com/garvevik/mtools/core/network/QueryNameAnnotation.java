/*
 * Hand-built instance of Retrofit's QueryName annotation, reporting itself as QueryName with
 * encoded false, meaning Retrofit URL-encodes the name.
 */
package com.garvevik.mtools.core.network;

import java.lang.annotation.Annotation;

import retrofit2.http.QueryName;

public class QueryNameAnnotation implements QueryName {
    @Override
    public Class<? extends Annotation> annotationType() {
        return QueryName.class;
    }

    @Override
    public boolean encoded() {
        return false;
    }
}
