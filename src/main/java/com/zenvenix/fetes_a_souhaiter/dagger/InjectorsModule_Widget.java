/*
 * Adds Widget to the class-keyed map of injector factories, so each Widget is injected through its
 * own subcomponent. That subcomponent declares no modules and resolves everything from its parent.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import com.zenvenix.fetes_a_souhaiter.Widget;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_Widget.WidgetSubcomponent.class)
public abstract class InjectorsModule_Widget {
  private InjectorsModule_Widget() {}

  @Binds
  @IntoMap
  @ClassKey(Widget.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WidgetSubcomponent.Factory builder);
  
  @Subcomponent
  public interface WidgetSubcomponent extends AndroidInjector<Widget> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<Widget> {}
  }
}
