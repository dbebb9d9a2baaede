/*
 * Declares the injector that fills the dependencies of an EnterTenantInvitationKeyFragment; its
 * nested Builder is the AndroidInjector.Factory that creates it.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.identifytenant.entertenantinvitationkey.EnterTenantInvitationKeyFragment;

import dagger.android.AndroidInjector;

public interface EnterTenantInvitationKeySubcomponent
    extends AndroidInjector<EnterTenantInvitationKeyFragment> {

  interface Builder extends AndroidInjector.Factory<EnterTenantInvitationKeyFragment> {
  }
}
