/*
 * Makes FragmentDate injectable: its subcomponent factory is entered under the FragmentDate class
 * key into the map that dagger.android looks up when the fragment requests injection.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import com.zenvenix.fetes_a_souhaiter.fragment.FragmentDate;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = MainModule_FragmentDate.FragmentDateSubcomponent.class)
public abstract class MainModule_FragmentDate {
  private MainModule_FragmentDate() {}

  @Binds
  @IntoMap
  @ClassKey(FragmentDate.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FragmentDateSubcomponent.Factory builder);

  /**
   * With no modules of its own, this subcomponent relies entirely on bindings from the component
   * that installs this module.
   */
  @Subcomponent
  public interface FragmentDateSubcomponent extends AndroidInjector<FragmentDate> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FragmentDate> {}
  }
}
