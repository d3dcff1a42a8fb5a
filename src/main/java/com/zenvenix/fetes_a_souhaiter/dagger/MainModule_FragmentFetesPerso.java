/*
 * Makes FragmentFetesPerso injectable by entering its subcomponent factory, keyed by that class,
 * into the map of AndroidInjector factories that dagger.android consults.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFetesPerso;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = MainModule_FragmentFetesPerso.FragmentFetesPersoSubcomponent.class)
public abstract class MainModule_FragmentFetesPerso {
  private MainModule_FragmentFetesPerso() {}

  @Binds
  @IntoMap
  @ClassKey(FragmentFetesPerso.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FragmentFetesPersoSubcomponent.Factory builder);

  /**
   * Any dependency the fragment needs must be bound in a parent component, since this subcomponent
   * names no modules.
   */
  @Subcomponent
  public interface FragmentFetesPersoSubcomponent extends AndroidInjector<FragmentFetesPerso> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FragmentFetesPerso> {}
  }
}
