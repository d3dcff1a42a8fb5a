/*
 * Fills the injectable fields of a FragmentDate from two providers held since construction. Each
 * injectMembers call asks both providers again and writes the Android injector first, then the
 * DAO.
 */
package com.zenvenix.fetes_a_souhaiter.fragment;

import com.zenvenix.fetes_a_souhaiter.db.DAO;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class FragmentDate_MembersInjector implements MembersInjector<FragmentDate> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DAO> daoProvider;

  public FragmentDate_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DAO> daoProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.daoProvider = daoProvider;
  }

  public static MembersInjector<FragmentDate> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DAO> daoProvider) {
    return new FragmentDate_MembersInjector(androidInjectorProvider, daoProvider);
  }

  @Override
  public void injectMembers(FragmentDate instance) {
    // The base-class field goes in first, through the DaggerFragment helper, so the parent's field
    // is set before this fragment's own field.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectDao(instance, daoProvider.get());
  }

  /**
   * A static plain field write, so a caller already holding a DAO can set it without providers;
   * calling it again replaces the earlier value.
   */
  public static void injectDao(FragmentDate instance, DAO dao) {
    instance.dao = dao;
  }
}
