/*
 * Fills the three injectable fields of a FragmentFete from providers kept since construction.
 * injectMembers reads each provider once per call and writes the Android injector, then the DAO,
 * then the MainActivity, each through a static setter that can also be called alone. Nothing is
 * cached here, so whether two fragments share one DAO or activity depends on how the providers are
 * bound.
 */
package com.zenvenix.fetes_a_souhaiter.fragment;

import com.zenvenix.fetes_a_souhaiter.activity.MainActivity;
import com.zenvenix.fetes_a_souhaiter.db.DAO;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class FragmentFete_MembersInjector implements MembersInjector<FragmentFete> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DAO> daoProvider;

  private final Provider<MainActivity> mainActivityProvider;

  public FragmentFete_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DAO> daoProvider,
      Provider<MainActivity> mainActivityProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.daoProvider = daoProvider;
    this.mainActivityProvider = mainActivityProvider;
  }

  public static MembersInjector<FragmentFete> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DAO> daoProvider,
      Provider<MainActivity> mainActivityProvider) {
    return new FragmentFete_MembersInjector(
        androidInjectorProvider, daoProvider, mainActivityProvider);
  }

  @Override
  public void injectMembers(FragmentFete instance) {
    // The providers are read here rather than in the constructor, so a value is fetched only when
    // a fragment is actually injected.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectDao(instance, daoProvider.get());
    injectMainActivity(instance, mainActivityProvider.get());
  }

  /**
   * Writes the field directly, so the field must be reachable from this package; a second call
   * overwrites the first DAO.
   */
  public static void injectDao(FragmentFete instance, DAO dao) {
    instance.dao = dao;
  }

  /**
   * Same pattern as injectDao: no checks, just the assignment, and the activity reference stays on
   * the fragment until replaced.
   */
  public static void injectMainActivity(FragmentFete instance, MainActivity mainActivity) {
    instance.mainActivity = mainActivity;
  }
}
