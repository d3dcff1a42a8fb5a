/*
 * Tests UpdateDatabase in two ways. After a real start, the bundled database must reach version 12
 * with the expected names, positions and index, and a second update must change nothing and show
 * no toast. A small in-memory database at version 10 then shows that the later steps insert a name
 * at a given place and push the rows after it down.
 */
package com.zenvenix.fetes_a_souhaiter

import android.database.sqlite.SQLiteDatabase
import com.zenvenix.fetes_a_souhaiter.modele.JourMois
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 17: the update files bring the bundled database to version 12, once. */
class UpdateDatabaseTest : AppTest() {
    /**
     * Turns "day/month" into JourMois's j number, which is the date column, and returns "nom:pos"
     * strings sorted by pos. The sequence ends when the cursor runs out, so a day with no row
     * gives an empty list, and an unknown day fails on the !!.
     */
    private fun noms(db: SQLiteDatabase, jour: String) =
        db.rawQuery("SELECT nom, pos FROM Fete WHERE date=? ORDER BY pos", arrayOf(JourMois.get(jour)!!.j.toString())).use { c ->
            generateSequence { if (c.moveToNext()) "${c.getString(0)}:${c.getInt(1)}" else null }.toList()
        }

    /**
     * Reads the first column of the first row, so the query must return at least one row.
     */
    private fun count(db: SQLiteDatabase, sql: String) = db.rawQuery(sql, null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun updateAtStart() {
        // The path is read first, then the also block starts the app, so the database has been
        // created and updated before it is opened; flags 0 opens it read-write.
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("fetes.sqlite").path.also { dao(startMain()) }, null, 0)
        assertEquals(12, UpdateDatabase(db, app).getVersion())
        assertEquals(listOf("Marie:1"), noms(db, "1/1"))
        assertEquals(listOf("Auguste:1"), noms(db, "29/2"))
        assertEquals(listOf("Sylvestre:1"), noms(db, "31/12"))
        // Positions are compared as stored, so the gap where 3 would be is part of what is
        // expected.
        assertEquals(listOf("Michel:1", "Gabriel:2", "Raphaël:4"), noms(db, "29/9"))
        assertEquals(listOf("François:1", "Francis:2", "Franck:3"), noms(db, "4/10"))
        assertEquals(1, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE name='index_date'"))

        // A second start finds nothing to do.
        val fetes = count(db, "SELECT COUNT(*) FROM Fete")
        // After clearing the toasts, a null latest toast shows that the second update posted none.
        ShadowToast.reset()
        UpdateDatabase.update(db, app)
        assertNull(ShadowToast.getLatestToast())
        assertEquals(fetes, count(db, "SELECT COUNT(*) FROM Fete"))
        // The Version table keeps a single row rather than one row per update.
        assertEquals(1, count(db, "SELECT COUNT(*) FROM Version"))
    }

    @Test
    fun insertAtAPlaceAndRenumber() {
        // A null path gives an in-memory database that is gone when the test ends.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE Fete(date INTEGER, nom TEXT, pos INTEGER)")
        db.execSQL("CREATE TABLE Version(n INTEGER)")
        db.execSQL("INSERT INTO Version VALUES (10)")
        for ((jour, nom, pos) in listOf(Triple("15/1", "Rémi", 1), Triple("15/1", "Paul", 2), Triple("26/12", "Étienne", 3)))
            db.execSQL("INSERT INTO Fete VALUES (?,?,?)", arrayOf<Any>(JourMois.get(jour)!!.j, nom, pos))

        // update_db11 inserts Rémy at place 2 of 15/1; update_db12 appends Stéphane to 26/12.
        UpdateDatabase.update(db, app)
        // Paul moves from 2 to 3: each row at or after the insertion place is shifted down by one.
        assertEquals(listOf("Rémi:1", "Rémy:2", "Paul:3"), noms(db, "15/1"))
        assertEquals(listOf("Étienne:1", "Stéphane:2"), noms(db, "26/12"))
        assertEquals(12, UpdateDatabase(db, app).getVersion())
    }
}
