/*
 * A Retrofit converter factory that supplies a QueryParamConverter for string conversion of
 * parameters annotated with QueryName and declines every other parameter.
 */
package com.garvevik.mtools.core.network

import com.google.gson.Gson
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.QueryName

class QueryParamConverterFactory(private val gson: Gson) : Converter.Factory() {

    override fun stringConverter(
        type: Type?,
        annotations: Array<Annotation>?,
        retrofit: Retrofit
    ) : Converter<*, String>? {
        // The parameter type is ignored. Returning null lets Retrofit try later factories or fall
        // back to its built-in toString conversion.
        return if (annotations?.any { it is QueryName } == true) {
            QueryParamConverter<Any>(gson)
        } else {
            null
        }
    }
}
