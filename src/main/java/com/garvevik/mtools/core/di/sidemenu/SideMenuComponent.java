/*
 * Wires the side menu's dependency graph. factory() creates the component, and its constructor
 * fills three builder providers. inject gives a SideMenuFragmentInjector a
 * DispatchingAndroidInjector that maps each of three fragment classes to its builder. Each builder
 * creates a subcomponent whose inject gives that fragment a ViewModelFactory. The fragment map,
 * the dispatching injector and the ViewModelFactory are not cached: they are rebuilt on every
 * call, so each injected activity gets its own injector and each fragment gets its own factory.
 */
package com.garvevik.mtools.core.di.sidemenu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.garvevik.mtools.core.di.ViewModelFactory;
import com.garvevik.mtools.core.di.sidemenu.integration.CodeInputFragmentSubcomponent;
import com.garvevik.mtools.core.di.sidemenu.integration.ScanFragmentSubcomponent;
import com.garvevik.mtools.core.di.sidemenu.integration.SideMenuViewSubcomponent;
import com.garvevik.mtools.core.ui.architecture.ViewModelInjector;
import com.garvevik.mtools.core.ui.sidemenu.view.SideMenuFragment;
import com.garvevik.mtools.core.ui.sidemenu.view.SideMenuViewModel;
import com.garvevik.mtools.core.ui.sidemenu.view.SideMenuViewModelProvider;
import com.garvevik.mtools.core.ui.views.fragments.barcode.codeinput.CodeInputFragment;
import com.garvevik.mtools.core.ui.views.fragments.barcode.codeinput.CodeInputViewModel;
import com.garvevik.mtools.core.ui.views.fragments.barcode.codeinput.CodeInputViewModelFactory;
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.BarCodeScanFragment;
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.ScanViewModel;
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.ScanViewModelFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class SideMenuComponent extends SideMenuInjector {
  /**
   * Builder providers keyed by fragment class in fragmentInjectorMap; they stay null until
   * initializeProviders runs.
   */
  private Provider<SideMenuViewSubcomponent.Builder> sideMenuViewBuilderProvider;

  private Provider<ScanFragmentSubcomponent.Builder> scanBuilderProvider;

  private Provider<CodeInputFragmentSubcomponent.Builder> codeInputBuilderProvider;

  /**
   * Private, so factory() is the only way in; the providers must be set here, because
   * fragmentInjectorMap reads the fields and would otherwise register null providers.
   */
  private SideMenuComponent() {
    initializeProviders();
  }

  public static SideMenuInjector.Factory factory() {
    return new SideMenuComponentFactory();
  }

  /**
   * The second, string-keyed map is empty, so a fragment is resolved only by its class; a new
   * injector is built on each call.
   */
  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    return dagger.android.DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.emptyMap());
  }

  /**
   * The raw Provider casts widen each typed builder provider to the map's value type. Keys are
   * exact fragment classes, and the capacity 3 matches the three entries.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorMap() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
        .put(SideMenuFragment.class, (Provider) sideMenuViewBuilderProvider)
        .put(BarCodeScanFragment.class, (Provider) scanBuilderProvider)
        .put(CodeInputFragment.class, (Provider) codeInputBuilderProvider)
        .build();
  }

  /**
   * Maps each of the three view model classes to its provider; the ViewModelFactory uses this map
   * to look up a model by its class.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviderMap() {
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(
        3
    )
        .put(SideMenuViewModel.class, (Provider) SideMenuViewModelProvider.getInstance())
        .put(ScanViewModel.class, (Provider) ScanViewModelFactory.getInstance())
        .put(CodeInputViewModel.class, (Provider) CodeInputViewModelFactory.getInstance())
        .build();
  }

  /**
   * Builds a new factory over a new map on every call, so two injected fragments never share a
   * factory instance.
   */
  private ViewModelFactory viewModelFactory() {
    return new ViewModelFactory(viewModelProviderMap());
  }

  /**
   * Each get() returns a new builder, so every fragment lookup through the dispatching injector
   * starts from a fresh builder.
   */
  private void initializeProviders() {
    this.sideMenuViewBuilderProvider = new Provider<SideMenuViewSubcomponent.Builder>() {
      @Override
      public SideMenuViewSubcomponent.Builder get() {
        return new SideMenuViewSubcomponentBuilder();
      }
    };
    this.scanBuilderProvider = new Provider<ScanFragmentSubcomponent.Builder>() {
      @Override
      public ScanFragmentSubcomponent.Builder get() {
        return new ScanSubcomponentBuilder();
      }
    };
    this.codeInputBuilderProvider = new Provider<CodeInputFragmentSubcomponent.Builder>() {
      @Override
      public CodeInputFragmentSubcomponent.Builder get() {
        return new CodeInputSubcomponentBuilder();
      }
    };
  }

  /**
   * Only the fragment injector field is filled; the same instance is returned so calls can be
   * chained.
   */
  private SideMenuFragmentInjector injectActivity(SideMenuFragmentInjector instance) {
    SideMenuActivityInjector.injectFragmentInjector(instance, fragmentInjector());
    return instance;
  }

  @Override
  public void inject(SideMenuFragmentInjector activity) {
    injectActivity(activity);
  }

  /**
   * Stateless, and create returns a new component each time, so two callers never share providers.
   */
  private static final class SideMenuComponentFactory implements SideMenuInjector.Factory {
    @Override
    public SideMenuInjector create() {
      return new SideMenuComponent();
    }
  }

  /**
   * An inner class, so the subcomponent it creates can reach the outer viewModelFactory(); a null
   * fragment fails in checkNotNull before any subcomponent exists.
   */
  private final class SideMenuViewSubcomponentBuilder implements SideMenuViewSubcomponent.Builder {
    @Override
    public SideMenuViewSubcomponent create(SideMenuFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SideMenuViewSubcomponentImpl(instance);
    }
  }

  private final class ScanSubcomponentBuilder implements ScanFragmentSubcomponent.Builder {
    @Override
    public ScanFragmentSubcomponent create(BarCodeScanFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ScanSubcomponentImpl(instance);
    }
  }

  private final class CodeInputSubcomponentBuilder implements CodeInputFragmentSubcomponent.Builder {
    @Override
    public CodeInputFragmentSubcomponent create(CodeInputFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CodeInputSubcomponentImpl(instance);
    }
  }

  /**
   * The constructor ignores its fragment argument; the real work happens only when inject is
   * called on a fragment.
   */
  private final class SideMenuViewSubcomponentImpl implements SideMenuViewSubcomponent {
    private SideMenuViewSubcomponentImpl(SideMenuFragment arg0) {
    }

    @Override
    public void inject(SideMenuFragment arg0) {
      injectSideMenuFragment(arg0);
    }

    /**
     * Gives the fragment a freshly built ViewModelFactory through ViewModelInjector, then returns
     * the same fragment.
     */
    private SideMenuFragment injectSideMenuFragment(SideMenuFragment instance) {
      ViewModelInjector.setViewModelFactory(instance, viewModelFactory());
      return instance;
    }
  }

  private final class ScanSubcomponentImpl implements ScanFragmentSubcomponent {
    private ScanSubcomponentImpl(BarCodeScanFragment arg0) {
    }

    @Override
    public void inject(BarCodeScanFragment arg0) {
      injectScanFragment(arg0);
    }

    private BarCodeScanFragment injectScanFragment(BarCodeScanFragment instance) {
      ViewModelInjector.setViewModelFactory(instance, viewModelFactory());
      return instance;
    }
  }

  private final class CodeInputSubcomponentImpl implements CodeInputFragmentSubcomponent {
    private CodeInputSubcomponentImpl(CodeInputFragment arg0) {
    }

    @Override
    public void inject(CodeInputFragment arg0) {
      injectCodeInputFragment(arg0);
    }

    private CodeInputFragment injectCodeInputFragment(CodeInputFragment instance) {
      ViewModelInjector.setViewModelFactory(instance, viewModelFactory());
      return instance;
    }
  }
}
