/*
 * Fills the injectable fields of a FragmentFetesPerso in a fixed order: the Android injector on
 * the DaggerFragment base, then the DAO, then the MainActivity. The three providers are stored at
 * construction and asked for a value on every injectMembers call, and each field also has its own
 * static setter for use without this injector.
 */
package com.zenvenix.fetes_a_souhaiter.fragment;

import com.zenvenix.fetes_a_souhaiter.activity.MainActivity;
import com.zenvenix.fetes_a_souhaiter.db.DAO;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class FragmentFetesPerso_MembersInjector implements MembersInjector<FragmentFetesPerso> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DAO> daoProvider;

  private final Provider<MainActivity> mainActivityProvider;

  public FragmentFetesPerso_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DAO> daoProvider,
      Provider<MainActivity> mainActivityProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.daoProvider = daoProvider;
    this.mainActivityProvider = mainActivityProvider;
  }

  /**
   * Factory with the same arguments as the constructor; it only wraps them, doing no reads from
   * the providers yet.
   */
  public static MembersInjector<FragmentFetesPerso> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DAO> daoProvider,
      Provider<MainActivity> mainActivityProvider) {
    return new FragmentFetesPerso_MembersInjector(
        androidInjectorProvider, daoProvider, mainActivityProvider);
  }

  @Override
  public void injectMembers(FragmentFetesPerso instance) {
    // Each get is made once per injection, so injecting two fragments makes two separate requests
    // to every provider.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectDao(instance, daoProvider.get());
    injectMainActivity(instance, mainActivityProvider.get());
  }

  /**
   * Static and free of state, so it works on any FragmentFetesPerso instance without building this
   * injector first.
   */
  public static void injectDao(FragmentFetesPerso instance, DAO dao) {
    instance.dao = dao;
  }

  /**
   * Stores the given MainActivity as is; a later call on the same fragment replaces the reference.
   */
  public static void injectMainActivity(FragmentFetesPerso instance, MainActivity mainActivity) {
    instance.mainActivity = mainActivity;
  }
}
