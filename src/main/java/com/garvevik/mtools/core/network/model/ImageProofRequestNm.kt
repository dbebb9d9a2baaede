/*
 * Wraps the ids and note in a single upload property, which is never null.
 */
package com.garvevik.mtools.core.network.model

class ImageProofRequestNm(ids: List<String>, note: String?) {
    val upload: ImageProofNm? = ImageProofNm(ids, note)
}
