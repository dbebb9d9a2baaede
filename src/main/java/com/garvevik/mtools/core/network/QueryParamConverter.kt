/*
 * Turns any object into a URL-encoded query string by converting it to a Gson JSON tree and
 * walking that tree recursively. Each non-null primitive becomes one key=value pair, and pairs are
 * joined with &. Object members add [name] to the key and array elements add [], so an
 * ImageProofRequestNm with ids a, b and a null note gives upload[ids][]=a&upload[ids][]=b before
 * encoding. The companion gets the converter through Retrofit's factory list, and that list yields
 * it only when a QueryName annotation is passed.
 */
package com.garvevik.mtools.core.network

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.net.URLEncoder
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Flattens an object into URL-encoded query parameters, nesting keys in brackets.
 */
internal class QueryParamConverter<T>(private val gson: Gson) : Converter<T, String> {

    /**
     * Starts the walk at the root with an empty key and prefix, so an empty object, or one whose
     * fields are all null, returns an empty string.
     */
    override fun convert(value: T): String {
        val jsonElement = gson.toJsonTree(value)
        val builder = StringBuilder("")
        appendParams(
            key = "",
            element = jsonElement,
            builder = builder,
            prefix = ""
        )

        return builder.toString()
    }

    /**
     * Builds the prefix that the children of an object or array inherit. The root, where both are
     * empty, stays empty, so top-level members carry no brackets: prefix "" and key "upload" give
     * "upload", then prefix "upload" and key "ids" give "upload[ids]".
     */
    private fun joinKey(
        prefix: String,
        key: String
    ): String {
        return if (prefix.isEmpty() && key.isEmpty()) {
            ""
        } else {
            prefix + bracketKey(
                prefix,
                key
            )
        }
    }

    /**
     * Only the first key segment is left unbracketed, and an empty key under a prefix gives "[]",
     * which marks array elements.
     */
    private fun bracketKey(
        prefix: String,
        key: String
    ): String {
        return if (prefix.isEmpty()) key else "[$key]"
    }

    /**
     * Each element matches at most one of the three branches, and JsonNull matches none of them,
     * so null values add nothing to the output.
     */
    private fun appendParams(
        key: String,
        element: JsonElement,
        builder: StringBuilder,
        prefix: String
    ) {
        if (element.isJsonPrimitive && !element.isJsonNull) {
            // The & goes only between pairs, decided by whether the builder already holds content.
            if (builder.isNotEmpty()) {
                builder.append("&")
            }
            // The whole key, brackets included, is form-encoded, so brackets become %5B and %5D
            // and spaces become +. A primitive at the root has an empty key and is written as
            // =value.
            val keyEncoded =
                URLEncoder.encode(
                    prefix + bracketKey(
                        prefix,
                        key
                    ), "utf-8"
                )
            val value = element.asString
            val valueEncoded =
                URLEncoder.encode(value, "utf-8")
            builder.append("$keyEncoded=$valueEncoded")
        }
        if (element.isJsonObject) {
            val newPrefix = joinKey(
                prefix,
                key
            )
            // Members are visited in the JsonObject's iteration order, and that order sets the
            // order of the pairs in the output.
            val entrySet = (element as JsonObject).entrySet()
            for (it in entrySet) {
                appendParams(
                    key = it.key,
                    element = it.value,
                    builder = builder,
                    prefix = newPrefix
                )
            }
        }
        if (element.isJsonArray) {
            // Each element gets an empty key, so it lands under newPrefix plus [], and nested
            // arrays stack more segments: an array "a" holding arrays gives keys "a[][]".
            val newPrefix = joinKey(prefix, key)
            (element as JsonArray).forEach {
                appendParams(
                    key = "",
                    element = it,
                    builder = builder,
                    prefix = newPrefix
                )
            }
        }
    }

    companion object {
        /**
         * Asks the first registered QueryParamConverterFactory for a string converter. It passes a
         * QueryNameAnnotation because that factory returns a converter only when a QueryName is
         * among the annotations. A null result ends in IllegalStateException.
         */
        fun findQueryConverter(retrofit: Retrofit): Converter<Any, String>? {
            return retrofit.converterFactories()
                .first { it is QueryParamConverterFactory }
                ?.stringConverter(
                    null,
                    arrayOf(QueryNameAnnotation()),
                    retrofit
                ) as? Converter<Any, String>
                ?: throw IllegalStateException("Converter factory not found. Please make sure a QueryParamConverterFactory is added to the Retrofit instance.")
        }

    }
}
