/*
 * Response metadata whose only content is a private pagination property.
 */
package com.garvevik.mtools.core.network.model

data class ResponseMetaNm(
    private var pagination: PaginationNm
)
