/*
 * Supplies the image compressor and an application-scoped context to code that needs both.
 */
package com.garvevik.mtools.core.network

import android.content.Context
import id.zelory.compressor.Compressor

class ApplicationContextProvider(context: Context) : CompressorContextProvider {

    override fun getCompressor() = Compressor

    /**
     * The application context is kept instead of the given one, so a passed Activity or Service is
     * not retained.
     */
    private val context: Context = context.applicationContext

    override fun getContext(): Context = context
}
