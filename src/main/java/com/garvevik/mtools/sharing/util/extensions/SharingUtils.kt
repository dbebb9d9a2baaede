package com.garvevik.mtools.sharing.util.extensions

import android.content.Context
import java.io.File

object SharingUtils {
    /**
     * The directory captured images are written to before they are uploaded: "images" in the app's
     * cache dir, created when missing.
     */
    @JvmStatic
    fun getStorageDir(context: Context?): File {
        val dir = File(requireNotNull(context) { "MTools Throw if null. " }.cacheDir, "images")
        dir.mkdirs()
        return dir
    }
}
