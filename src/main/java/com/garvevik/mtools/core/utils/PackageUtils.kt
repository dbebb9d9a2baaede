/*
 * Reports whether a package is visible as installed: getPackageInfo throws NameNotFoundException
 * otherwise, which gives false.
 */
package com.garvevik.mtools.core.utils

import android.content.Context
import android.content.pm.PackageManager

fun Context.isPackageInstalled(packageName: String)=
    try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException){
        false
    }
