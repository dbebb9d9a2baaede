/*
 * Tells whether a Kotlin class is exactly one of the three side menu fragment types.
 */
package com.garvevik.mtools.core.di.sidemenu.helpers;

import com.garvevik.mtools.core.ui.sidemenu.view.SideMenuFragment;
import com.garvevik.mtools.core.ui.views.fragments.barcode.codeinput.CodeInputFragment;
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.BarCodeScanFragment;

import kotlin.reflect.KClass;

public final class SideMenuClassChecker {

    /**
     * A null class gives false. Checking isAssignableFrom in both directions holds only when the
     * class equals the fragment type itself. For a subclass S of BarCodeScanFragment,
     * S.isAssignableFrom(BarCodeScanFragment.class) is false, so S is rejected, and so is a
     * supertype such as Fragment.
     */
    public static final boolean isSideMenuType(KClass<?> kClass) {
        return kClass != null && (
                kotlin.jvm.JvmClassMappingKt.getJavaClass(kClass).isAssignableFrom(SideMenuFragment.class) && SideMenuFragment.class.isAssignableFrom(kotlin.jvm.JvmClassMappingKt.getJavaClass(kClass))
                        || kotlin.jvm.JvmClassMappingKt.getJavaClass(kClass).isAssignableFrom(BarCodeScanFragment.class) && BarCodeScanFragment.class.isAssignableFrom(kotlin.jvm.JvmClassMappingKt.getJavaClass(kClass))
                        || kotlin.jvm.JvmClassMappingKt.getJavaClass(kClass).isAssignableFrom(CodeInputFragment.class) && CodeInputFragment.class.isAssignableFrom(kotlin.jvm.JvmClassMappingKt.getJavaClass(kClass))
        );
    }

}
