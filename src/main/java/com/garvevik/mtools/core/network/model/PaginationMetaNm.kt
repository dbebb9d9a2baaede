/*
 * Maps the network pagination model to the business-layer Pagination, passing its five values
 * positionally.
 */
package com.garvevik.mtools.core.network.model

import com.garvevik.mtools.core.businesslayer.repository.model.Pagination

fun PaginationNm.toPagination() = Pagination(
    currentPage,
    currentLimit,
    maxLimit,
    totalPages,
    totalResults,
)
