/*
 * Image proof payload: a list of ids with an optional note.
 */
package com.garvevik.mtools.core.network.model

data class ImageProofNm(val ids: List<String>, val note: String?)
