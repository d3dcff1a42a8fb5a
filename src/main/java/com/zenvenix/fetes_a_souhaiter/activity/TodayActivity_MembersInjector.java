/*
 * Injects a TodayActivity with the Android injector for its DaggerAppCompatActivity base, plus
 * SharedPreferences and a DAO. It takes no SQLiteDatabase provider. Each injectMembers call
 * fetches one value from each provider and assigns them in order: the base-class member first,
 * then pref, then dao.
 */
package com.zenvenix.fetes_a_souhaiter.activity;

import android.content.SharedPreferences;

import com.zenvenix.fetes_a_souhaiter.db.DAO;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class TodayActivity_MembersInjector implements MembersInjector<TodayActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> prefProvider;

  private final Provider<DAO> daoProvider;

  public TodayActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> prefProvider, Provider<DAO> daoProvider) {
    // The providers themselves are kept rather than their values, so nothing is resolved until
    // injectMembers runs.
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefProvider = prefProvider;
    this.daoProvider = daoProvider;
  }

  public static MembersInjector<TodayActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> prefProvider, Provider<DAO> daoProvider) {
    return new TodayActivity_MembersInjector(androidInjectorProvider, prefProvider, daoProvider);
  }

  @Override
  public void injectMembers(TodayActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPref(instance, prefProvider.get());
    injectDao(instance, daoProvider.get());
  }

  public static void injectPref(TodayActivity instance, SharedPreferences pref) {
    instance.pref = pref;
  }

  /**
   * Can be called on its own to set dao alone, without fetching pref or the Android injector.
   */
  public static void injectDao(TodayActivity instance, DAO dao) {
    instance.dao = dao;
  }
}
