/*
 * Lets a FragmentFete be field-injected. The binding puts its subcomponent factory under the
 * FragmentFete class key in the AndroidInjector factory map, which dagger.android reads at
 * injection time.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFete;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = MainModule_FragmentFete.FragmentFeteSubcomponent.class)
public abstract class MainModule_FragmentFete {
  private MainModule_FragmentFete() {}

  /**
   * The key must be the exact runtime class, because lookup is by class and does not match
   * subclasses.
   */
  @Binds
  @IntoMap
  @ClassKey(FragmentFete.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FragmentFeteSubcomponent.Factory builder);

  @Subcomponent
  public interface FragmentFeteSubcomponent extends AndroidInjector<FragmentFete> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FragmentFete> {}
  }
}
