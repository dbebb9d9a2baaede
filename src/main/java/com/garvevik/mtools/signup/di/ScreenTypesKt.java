/*
 * Decides whether a Kotlin class reference names exactly one of fourteen fragment screens.
 * isScreenType turns the KClass into its Java class. For each candidate it tests isAssignableFrom
 * in both directions, and that holds only when the two are the same class, so subclasses and
 * superclasses of a screen never match. The candidates are split across two if-blocks that work
 * the same way: a match in either returns true, and a null argument or no match returns false.
 * There is no state, so the result depends only on the argument.
 */
package com.garvevik.mtools.signup.di;

import com.garvevik.mtools.signup.screens.authscreen.bottomsheetauth.BottomSheetAuthFragment;
import com.garvevik.mtools.signup.screens.authscreen.fullscreenauth.FullScreenAuthFragment;
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment;
import com.garvevik.mtools.signup.screens.documentverification.content.DocumentVerificationContentFragment;
import com.garvevik.mtools.signup.screens.emailverification.EmailVerificationFragment;
import com.garvevik.mtools.signup.screens.invoicedetails.InvoiceDetailsFragment;
import com.garvevik.mtools.signup.screens.optins.OptInSettingsFragment;
import com.garvevik.mtools.signup.screens.profiledetails.ProfileDetailsFragment;
import com.garvevik.mtools.signup.screens.resetpassword.ResetPasswordFragment;
import com.garvevik.mtools.signup.screens.signin.SignInFragment;
import com.garvevik.mtools.signup.screens.signup.SignUpFragment;
import com.garvevik.mtools.signup.screens.splashscreen.SplashScreenAltFragment;
import com.garvevik.mtools.signup.screens.splashscreen.SplashScreenFragment;
import com.garvevik.mtools.signup.screens.vehicledetails.VehicleDetailsFragment;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class ScreenTypesKt {
  // True only when the class is exactly one of the signup screens (assignable both ways).
  public static final boolean isScreenType(KClass<?> screenType) {
    // A null reference skips both checks and falls through to false rather than throwing.
    if (screenType != null) {
      // Example: for SignInFragment, both directions of the SignInFragment pair are true, so the
      // method returns true. For a subclass X of SignInFragment,
      // SignInFragment.class.isAssignableFrom(X) holds but
      // X.isAssignableFrom(SignInFragment.class) fails, so no pair matches. && binds tighter than
      // ||, so each pair is tested as a unit and the first matching pair cuts the rest short.
      // getJavaClass is called again for every test.
      if (JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(ProfileDetailsFragment.class) && ProfileDetailsFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(BottomSheetAuthFragment.class) && BottomSheetAuthFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(InvoiceDetailsFragment.class) && InvoiceDetailsFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(ResetPasswordFragment.class) && ResetPasswordFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(EmailVerificationFragment.class) && EmailVerificationFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(SignInFragment.class) && SignInFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(SignUpFragment.class) && SignUpFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(FullScreenAuthFragment.class) && FullScreenAuthFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(SplashScreenFragment.class) && SplashScreenFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(SplashScreenAltFragment.class) && SplashScreenAltFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(VehicleDetailsFragment.class) && VehicleDetailsFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType))) {
        return true;
      }
      // Same two-way test for the last three screens. A new screen can go into either block as one
      // more pair.
      if (JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(DocumentVerificationContentFragment.class) && DocumentVerificationContentFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(DocumentVerificationFragment.class) && DocumentVerificationFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType)) || JvmClassMappingKt.getJavaClass(screenType).isAssignableFrom(OptInSettingsFragment.class) && OptInSettingsFragment.class.isAssignableFrom(JvmClassMappingKt.getJavaClass(screenType))) {
        return true;
      }
    }
    // Reached for null input and for any class that is not exactly a listed screen, such as a
    // common superclass of them.
    return false;
  }
}
