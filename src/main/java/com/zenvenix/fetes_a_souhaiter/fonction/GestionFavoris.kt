/*
 * Writes the Favori table to a binary file and reads it back into the DAO. save_favoris writes one
 * record per row, a modified-UTF string followed by an int, ordered by date then name.
 * load_favoris reads records in that same order until the stream is empty and adds each one
 * through addFavori. When asked, it then refreshes the fête list and posts a sticky UpdateFetes
 * event. Both functions return false on I/O failure instead of throwing.
 */
package com.zenvenix.fetes_a_souhaiter.fonction

import com.zenvenix.fetes_a_souhaiter.UpdateFetes
import com.zenvenix.fetes_a_souhaiter.db.DAO
import org.greenrobot.eventbus.EventBus
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

fun save_favoris(dao: DAO, file: File): Boolean {
    try {
        file.createNewFile()
        val fos = FileOutputStream(file)
        val dos = DataOutputStream(fos)


        val cursor = dao.db.rawQuery("SELECT * FROM Favori ORDER BY date,nom", null)
        if(cursor.moveToFirst()) {
            do {
                // Each entry: the name (followed by "#date" when a date is set), then the day index
                if(cursor.getInt(2) < 0)
                    dos.writeUTF(cursor.getString(1))
                else
                    dos.writeUTF(cursor.getString(1) + "#" + cursor.getInt(2))

                // The stored day value is written minus one and load_favoris adds the one back, so
                // a row holding 5 is written as 4 and restored as 5.
                dos.writeInt(cursor.getInt(0) - 1)

            } while (cursor.moveToNext())
        }
        cursor.close()

        dos.flush()
        dos.close()
        fos.close()

        return true
    } catch (e: IOException) {
        e.printStackTrace()
        return false
    }

}

fun load_favoris(dao: DAO, file: File, update: Boolean): Boolean {
    try {
        val fis = FileInputStream(file)
        val dis = DataInputStream(fis)

        while(dis.available() > 0) {
            var nom = dis.readUTF()
            val jour = dis.readInt()
            var date: Int? = null
            if(nom.contains("#")) {
                val s = nom.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                try {
                    // A non-numeric suffix leaves date null, so "Paul#x" is restored as "Paul"
                    // with no date, while "Paul#3" gives date 3.
                    date = s[1].toInt()
                } catch (e: NumberFormatException) {

                }

                nom = s[0]

            }

            dao.addFavori(nom, jour+1, date)
        }

        fis.close()

        if(update) {
            if(!dao.chargement)
                dao.sortFetes()

            dao.update_jour_favoris()
            EventBus.getDefault().postSticky(UpdateFetes())
        }

        return true
    } catch (e: IOException) {
        e.printStackTrace()
        return false
    }

}
