package com.zenvenix.fetes_a_souhaiter.dagger;

import com.zenvenix.fetes_a_souhaiter.activity.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_MainActivity.MainActivitySubcomponent.class)
public abstract class InjectorsModule_MainActivity {
  private InjectorsModule_MainActivity() {}

  /**
   * Puts this factory in the class-keyed injector map; without the entry, injecting a
   * MainActivity finds no factory and throws.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  /**
   * MainModule's bindings exist only inside this subcomponent, so they are reachable from
   * MainActivity injection but not from the parent graph.
   */
  @Subcomponent(modules = {
    MainModule.class
  })
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
