/*
 * Dagger module providing three app-wide singletons: the SQLite database, the default
 * SharedPreferences and a DAO built on that database. Because the DAO provider takes the database
 * as a parameter, every DAO consumer shares the one database connection opened here.
 */
package com.zenvenix.fetes_a_souhaiter.dagger

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager

import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.db.recupererDatabase

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule() {

    @Provides
    @Singleton
    fun providesSQLiteDatabase(context: Context): SQLiteDatabase {
        // Must run before openDatabase, which has no create flag. It copies the bundled database
        // when the file is absent. Flags 0 opens the file read-write.
        recupererDatabase(context)
        return SQLiteDatabase.openDatabase(context.getDatabasePath("fetes.sqlite").absolutePath, null,0)
    }

    @Provides
    @Singleton
    fun providesSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @Provides
    @Singleton
    fun providesDAO(db: SQLiteDatabase): DAO {
        return DAO(db)
    }


}
