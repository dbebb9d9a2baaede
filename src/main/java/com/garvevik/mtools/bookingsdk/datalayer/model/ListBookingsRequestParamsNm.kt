/*
 * Bundles the page, the limit, the sort direction and the filters of a booking list request.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class ListBookingsRequestParamsNm(
        private val page: Int,
        private val limit: Int,
        private val direction: SortingOrderNm,
        private val filters: ListBookingsRequestFiltersNm
)
