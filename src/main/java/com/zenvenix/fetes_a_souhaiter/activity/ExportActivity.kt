/*
 * Writes every Favori row to a binary file in external storage once read/write permission is
 * granted, then closes itself. The result starts as cancelled and becomes OK only if the file was
 * written without an IOException. Permission callbacks are passed on to InitPermission, which then
 * runs export or shows the refusal toast.
 */
package com.zenvenix.fetes_a_souhaiter.activity

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import com.zenvenix.fetes_a_souhaiter.fonction.InitPermission
import dagger.android.support.DaggerAppCompatActivity
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

/////////////////
// Exportation //
/////////////////
class ExportActivity : DaggerAppCompatActivity() {
    @Inject
    lateinit var db : SQLiteDatabase
    private val initPermission : InitPermission = InitPermission(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first so that any path that never reaches the RESULT_OK below reports cancellation
        // to the caller.
        setResult(Activity.RESULT_CANCELED)

        initPermission.init_rw({ export() }, {Toast.makeText(this,"Exportation impossible sans permission", Toast.LENGTH_LONG).show()})
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        initPermission.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun export(){
        val f = File(Environment.getExternalStorageDirectory(), "favoris_fetes_a_souhaiter")
        try {
            f.createNewFile()
            val monOutputStream = FileOutputStream(f)
            val monDataOutputStream = DataOutputStream(monOutputStream)
            val cursor = db.rawQuery("SELECT * FROM Favori ORDER BY date,nom", null)
            if(cursor.moveToFirst()){
                do{
                    // A negative third column is written as the name alone; otherwise the number
                    // follows a '#', so "Anne" with 5 gives "Anne#5".
                    if(cursor.getInt(2) <0)
                        monDataOutputStream.writeUTF(cursor.getString(1))
                    else
                        monDataOutputStream.writeUTF(cursor.getString(1) + "#" + cursor.getInt(2))

                    // Each record is a UTF string followed by the first column minus one as a
                    // 4-byte int, so a stored 12 is written as 11.
                    monDataOutputStream.writeInt(cursor.getInt(0)-1)
                } while (cursor.moveToNext())
            }
            cursor.close()
            monDataOutputStream.flush()
            monDataOutputStream.close()
            monOutputStream.close()

            setResult(Activity.RESULT_OK)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        finish()
    }
}
