/*
 * Makes FragmentWidget injectable by placing its subcomponent factory under the FragmentWidget
 * class key in the AndroidInjector factory map. The fragment can only be injected from a component
 * that installs this module.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import com.zenvenix.fetes_a_souhaiter.fragment.FragmentWidget;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = WidgetModule_FragmentWidget.FragmentWidgetSubcomponent.class)
public abstract class WidgetModule_FragmentWidget {
  private WidgetModule_FragmentWidget() {}

  /**
   * If two installed modules bind the same class key, Dagger reports a duplicate map key.
   */
  @Binds
  @IntoMap
  @ClassKey(FragmentWidget.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FragmentWidgetSubcomponent.Factory builder);

  @Subcomponent
  public interface FragmentWidgetSubcomponent extends AndroidInjector<FragmentWidget> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FragmentWidget> {}
  }
}
