/*
 * Fills the injectable fields of a FragmentWidget, which takes SharedPreferences and a
 * WidgetActivity instead of a DAO. injectMembers fetches from the three providers set at
 * construction and writes the Android injector, then the preferences, then the activity. The two
 * static setters can also be called directly when the values are already at hand.
 */
package com.zenvenix.fetes_a_souhaiter.fragment;

import android.content.SharedPreferences;

import com.zenvenix.fetes_a_souhaiter.activity.WidgetActivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class FragmentWidget_MembersInjector implements MembersInjector<FragmentWidget> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Source of the SharedPreferences written into the fragment's pref field; it is read only inside
   * injectMembers.
   */
  private final Provider<SharedPreferences> prefProvider;

  private final Provider<WidgetActivity> widgetActivityProvider;

  public FragmentWidget_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> prefProvider,
      Provider<WidgetActivity> widgetActivityProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefProvider = prefProvider;
    this.widgetActivityProvider = widgetActivityProvider;
  }

  public static MembersInjector<FragmentWidget> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> prefProvider,
      Provider<WidgetActivity> widgetActivityProvider) {
    return new FragmentWidget_MembersInjector(
        androidInjectorProvider, prefProvider, widgetActivityProvider);
  }

  @Override
  public void injectMembers(FragmentWidget instance) {
    // The helper for DaggerFragment fills the base-class field before the two widget-specific
    // fields below.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPref(instance, prefProvider.get());
    injectWidgetActivity(instance, widgetActivityProvider.get());
  }

  /**
   * Assigns straight to the package-visible field; calling it again replaces the preferences
   * object the fragment reads from.
   */
  public static void injectPref(FragmentWidget instance, SharedPreferences pref) {
    instance.pref = pref;
  }

  /**
   * Plain assignment of the activity reference, with no check of the value passed in.
   */
  public static void injectWidgetActivity(FragmentWidget instance, WidgetActivity widgetActivity) {
    instance.widgetActivity = widgetActivity;
  }
}
