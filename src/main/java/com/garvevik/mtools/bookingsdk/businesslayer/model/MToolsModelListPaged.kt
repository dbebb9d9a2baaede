/*
 * Generic holder pairing one page of models with its Pagination data.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import com.garvevik.mtools.core.businesslayer.repository.model.Pagination

data class MToolsModelListPaged<T>(private var modelList: List<T>,
                                   private var pagination: Pagination) {
}
