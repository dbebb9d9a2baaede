/*
 * Builds the Dagger component from the given dependencies during construction and lets it inject
 * this object. The resulting dispatching injector is then served as the Fragment injector, so it
 * is ready once the constructor returns.
 */
package com.garvevik.mtools.signup.di.integration

import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.FragmentInjectorBuilder
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.signup.di.DaggerAppComponent
import com.garvevik.mtools.signup.di.ViewInjector
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import timber.log.Timber

class SignupIntegration(depsProvider: SignupDependencies) : FragmentInjectorBuilder {
  private val component: ViewInjector = DaggerAppComponent.create().build(depsProvider).also {
    it.inject(this)
    // Logs only after inject, because reading the lateinit injector before it is set would throw.
    Timber.d("Injection: ${LogUtils.objectId(this)} #init: ${LogUtils.objectId(it)},  ${LogUtils.objectId(dispatchingAndroidInjector)}")
  }

  lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
  override fun androidInjector(): AndroidInjector<Fragment> {
    return dispatchingAndroidInjector
  }
}
