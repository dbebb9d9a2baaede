/*
 * Supplies an Android Context together with a Compressor instance for callers that need both.
 */
package com.garvevik.mtools.core.network;

import android.content.Context;

public interface CompressorContextProvider {
    Context getContext();
    id.zelory.compressor.Compressor getCompressor();
}
