/*
 * Copies the bundled raw resource fetes into the app's database path the first time, so the
 * database can then be opened from that file. An existing file is left untouched.
 */
package com.zenvenix.fetes_a_souhaiter.db

import android.content.Context

import com.zenvenix.fetes_a_souhaiter.R

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

fun recupererDatabase(context: Context) {
    val f = context.getDatabasePath("fetes.sqlite")
    if (!f.exists()) {
        try {
            val dir = f.parentFile!!
            dir.mkdir()
            f.createNewFile()
            val `is`: InputStream = context.resources
                .openRawResource(R.raw.fetes)
            val ios: OutputStream = FileOutputStream(f)
            var read: Int
            val buffer = ByteArray(1024)
            // Copies in 1024-byte chunks until read yields no more bytes.
            while (`is`.read(buffer).also { read = it } > 0) ios.write(buffer, 0, read)
            `is`.close()
            ios.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // A failed copy deletes the partial file, so the next call finds no file and tries the
            // copy again.
            f.delete()
        } catch (e: IOException) {
            e.printStackTrace()
            f.delete()
        }
    }
}
