// Stand-in for dagger.android.support.HasSupportFragmentInjector (com.google.dagger:dagger-android-support),
// typed for androidx Fragments: the served 2.2x builds type it for the old support-library Fragment.
package dagger.android.support;

import androidx.fragment.app.Fragment;
import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
  AndroidInjector<Fragment> supportFragmentInjector();
}
