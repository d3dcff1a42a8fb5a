/*
 * Makes TodayActivity injectable by entering its subcomponent factory into the class-keyed map of
 * AndroidInjector factories, which dagger.android reads on injection.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import com.zenvenix.fetes_a_souhaiter.activity.TodayActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_TodayActivity.TodayActivitySubcomponent.class)
public abstract class InjectorsModule_TodayActivity {
  private InjectorsModule_TodayActivity() {}

  @Binds
  @IntoMap
  @ClassKey(TodayActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TodayActivitySubcomponent.Factory builder);

  /**
   * dagger.android calls this factory for each activity being injected, so each one gets its own
   * subcomponent.
   */
  @Subcomponent
  public interface TodayActivitySubcomponent extends AndroidInjector<TodayActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TodayActivity> {}
  }
}
