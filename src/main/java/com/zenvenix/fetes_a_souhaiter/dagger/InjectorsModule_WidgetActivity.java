/*
 * Makes WidgetActivity injectable by placing its subcomponent factory under the WidgetActivity key
 * in the map of AndroidInjector factories.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import com.zenvenix.fetes_a_souhaiter.activity.WidgetActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_WidgetActivity.WidgetActivitySubcomponent.class)
public abstract class InjectorsModule_WidgetActivity {
  private InjectorsModule_WidgetActivity() {}

  @Binds
  @IntoMap
  @ClassKey(WidgetActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WidgetActivitySubcomponent.Factory builder);

  /**
   * Because WidgetModule is installed here, its bindings exist only inside a WidgetActivity's
   * subcomponent and not in the parent graph.
   */
  @Subcomponent(modules = {
    WidgetModule.class
  })
  public interface WidgetActivitySubcomponent extends AndroidInjector<WidgetActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WidgetActivity> {}
  }
}
