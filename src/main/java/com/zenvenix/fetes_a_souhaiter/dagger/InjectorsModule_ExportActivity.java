/*
 * Lets an ExportActivity have its fields injected. Its subcomponent factory is entered, keyed by
 * class, into the map that dagger.android searches when the activity asks to be injected.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import com.zenvenix.fetes_a_souhaiter.activity.ExportActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_ExportActivity.ExportActivitySubcomponent.class)
public abstract class InjectorsModule_ExportActivity {
  private InjectorsModule_ExportActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ExportActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ExportActivitySubcomponent.Factory builder);

  /**
   * No modules are listed, so this subcomponent sees only its parent's bindings.
   */
  @Subcomponent
  public interface ExportActivitySubcomponent extends AndroidInjector<ExportActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ExportActivity> {}
  }
}
