/*
 * Fills the dao and db fields of a TestReceiver from two Dagger providers. The providers are
 * stored once by create or the constructor, and each injectMembers call pulls one value from each
 * and writes it into the instance, dao before db.
 */
package com.zenvenix.fetes_a_souhaiter;

import android.database.sqlite.SQLiteDatabase;

import com.zenvenix.fetes_a_souhaiter.db.DAO;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestReceiver_MembersInjector implements MembersInjector<TestReceiver> {
  private final Provider<DAO> daoProvider;

  private final Provider<SQLiteDatabase> dbProvider;

  public TestReceiver_MembersInjector(Provider<DAO> daoProvider,
      Provider<SQLiteDatabase> dbProvider) {
    this.daoProvider = daoProvider;
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<TestReceiver> create(Provider<DAO> daoProvider,
      Provider<SQLiteDatabase> dbProvider) {
    return new TestReceiver_MembersInjector(daoProvider, dbProvider);
  }

  @Override
  public void injectMembers(TestReceiver instance) {
    // Each provider is queried again on every call, so whether the receiver gets a shared or a
    // fresh object depends on how it is bound, not on this class.
    injectDao(instance, daoProvider.get());
    injectDb(instance, dbProvider.get());
  }

  public static void injectDao(TestReceiver instance, DAO dao) {
    instance.dao = dao;
  }

  public static void injectDb(TestReceiver instance, SQLiteDatabase db) {
    instance.db = db;
  }
}
