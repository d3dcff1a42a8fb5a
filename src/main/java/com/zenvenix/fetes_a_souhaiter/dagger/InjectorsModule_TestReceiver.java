/*
 * Lets a TestReceiver be field-injected. Its subcomponent factory goes under the TestReceiver
 * class key in the map that dagger.android consults when the receiver requests injection.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import com.zenvenix.fetes_a_souhaiter.TestReceiver;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_TestReceiver.TestReceiverSubcomponent.class)
public abstract class InjectorsModule_TestReceiver {
  private InjectorsModule_TestReceiver() {}

  @Binds
  @IntoMap
  @ClassKey(TestReceiver.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TestReceiverSubcomponent.Factory builder);

  @Subcomponent
  public interface TestReceiverSubcomponent extends AndroidInjector<TestReceiver> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TestReceiver> {}
  }
}
