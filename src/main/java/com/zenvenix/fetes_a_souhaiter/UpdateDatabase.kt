/*
 * Applies the bundled update scripts to the SQLite table of name days (Fete) that have not yet
 * been applied. The stored version counts how many scripts have already been applied and gives the
 * index of the first pending one. Before the scripts run, the next free position for each day is
 * loaded, so that plain additions go at the end of that day's list. All changes, the renumbering
 * of positions and the new version row are written in one transaction.
 */
package com.zenvenix.fetes_a_souhaiter

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import com.zenvenix.fetes_a_souhaiter.modele.JourMois

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/** Mise à jour de la base de donnée SQLite. */
class UpdateDatabase(
    private val db: SQLiteDatabase,
    private val context: Context
) {
    /**
     * Next append position for each day, one slot per day of the year, indexed by day number minus
     * one.
     */
    private val pos_insert = IntArray(366)
    private var version = 0

    /**
     * The index is created only for databases below version 3, before the transaction starts. Each
     * line of a script is either "add" or "add:N" followed by a day and a name, or "remove"
     * followed by a day and a name.
     */
    fun update() {// mise à jour de la base de données
        getVersion()
        if (version >= id_version.size) {
            return  // base de donnée à jour
        }
        update_pos_insert()

        if (version < 3) {
            db.execSQL("CREATE INDEX index_date ON Fete(date)")
        }

        db.beginTransaction()
        // Version n means the first n scripts are already applied, so the loop starts at index n.
        for (i in version until id_version.size) {
            try {
                val inputStream = context.resources.openRawResource(id_version[i])
                val reader = BufferedReader(InputStreamReader(inputStream, "Cp1252"))
                var line: String?
                while (true) {
                    line = reader.readLine()
                    if (line == null) break

                    // Trailing empty fields are dropped, so "add:2;X;Nom;" gives ["add:2", "X",
                    // "Nom"], with insertion position 2.
                    val info = line.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (info.size >= 3 && info[0].startsWith("add")) {
                        val j = JourMois.get(info[1])!!.j
                        if (j > 0) {
                            var pos: Int
                            if (info[0].contains(":")) {// où insérer ?
                                pos = info[0].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
                                // Existing entries of that day at or after the requested position
                                // move down by one to make room.
                                db.execSQL("UPDATE Fete SET pos=pos+1 WHERE date=$j AND pos>=$pos")
                            } else {
                                pos = pos_insert[j - 1]
                            }
                            val val_insert = ContentValues()
                            val_insert.put("date", j)
                            val_insert.put("nom", info[2])
                            val_insert.put("pos", pos)
                            db.insert("Fete", null, val_insert)
                            // The counter moves on even after an explicit position, so later plain
                            // additions for that day stay after every entry.
                            pos_insert[j - 1]++
                        }
                    }
                    if (info.size >= 3 && info[0] == "remove") {
                        val j = JourMois.get(info[1])!!.j
                        if (j > 0) {
                            // Deletes every row of that day that has this exact name.
                            db.delete("Fete", "date=? AND nom=?", arrayOf(j.toString(), info[2]))
                        }
                    }
                }
                reader.close()
            } catch (e: IOException) {
                // A read error is only logged, and the loop goes on to the next script.
                e.printStackTrace()
            }

        }
        // position commençant à 1
        val c: Cursor = db.rawQuery("SELECT date,MIN(pos) min FROM Fete GROUP BY date HAVING min>1", null)
        if (c.moveToFirst()) {
            do {
                // Shifts the day so that its smallest position becomes 1; for example, a minimum
                // of 3 subtracts 2, so 3, 4 become 1, 2.
                db.execSQL("UPDATE Fete SET pos=pos-" + (c.getInt(1) - 1) + " WHERE date=" + c.getInt(0))
            } while (c.moveToNext())
        }
        c.close()
        db.setTransactionSuccessful()
        // The version row is written before endTransaction, so it is committed together with the
        // script changes.
        setVersion(id_version.size)
        db.endTransaction()

        Toast.makeText(context, "La base de donnée a été mise à jour.", Toast.LENGTH_LONG).show()
    }

    fun getVersion(): Int {// version de la base de donnée
        // If the cursor has no row, the field keeps its previous value.
        val c: Cursor = db.rawQuery("SELECT MAX(n) FROM Version", null)
        if (c.moveToFirst()) {
            version = c.getInt(0)
        }
        c.close()
        return version
    }

    fun setVersion(n: Int) {// enregistre la nouvelle version
        val n_values = ContentValues()
        n_values.put("n", n)
        // A new row is added instead of updating the old one, and getVersion reads the largest n.
        db.insert("Version", null, n_values)
    }

    fun update_pos_insert() {// remplissage du tableau de position des insertions
        // Only days that already have entries are filled; the other days keep 0.
        val c: Cursor = db.rawQuery("SELECT date, MAX(pos)+1 FROM Fete GROUP BY date", null)
        c.moveToFirst()
        do {
            pos_insert[c.getInt(0) - 1] = c.getInt(1)
        } while (c.moveToNext())
        c.close()
    }

    companion object {
        private val id_version = intArrayOf(
            R.raw.update_db1, R.raw.update_db2, R.raw.update_db3,
            R.raw.update_db4, R.raw.update_db5, R.raw.update_db6, R.raw.update_db7,
            R.raw.update_db8, R.raw.update_db9, R.raw.update_db10,
            R.raw.update_db11, R.raw.update_db12
        )

        /**
         * Builds the updater and runs the update at once.
         */
        fun update(db: SQLiteDatabase, context: Context): UpdateDatabase {
            val database = UpdateDatabase(db, context)
            database.update()
            return database
        }
    }
}
