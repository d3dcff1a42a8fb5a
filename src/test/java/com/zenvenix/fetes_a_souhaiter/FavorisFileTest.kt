/*
 * Tests of the favourites file, a series of entries that each hold a name written with writeUTF
 * and the day number less one written with writeInt. A file named "file" in the app's files
 * directory is read into favourites during the DAO's load. Export and import use a file at the
 * root of external storage, and the storage permissions are granted or denied for each test
 * through the Robolectric shadow. The last two tests cover the exchange with the paid package:
 * importing after its ExportActivity has answered, and this app's ExportActivity writing the file
 * for it.
 */
package com.zenvenix.fetes_a_souhaiter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Environment
import com.zenvenix.fetes_a_souhaiter.activity.ExportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File

/** Jobs 7 to 9: the favourites file, exported and imported here, by the paid app and for it. */
class FavorisFileTest : AppTest() {
    /**
     * Both storage permissions are granted or denied together, and answer() replies for both.
     */
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val exportFile get() = File(Environment.getExternalStorageDirectory(), "favoris_fetes_a_souhaiter")

    /** A favourites file as the apps write it: a name (with "#year" for a personal fête), then the day number less one. */
    private fun write(file: File, vararg entries: Pair<String, Int>) =
        DataOutputStream(file.outputStream()).use { out -> entries.forEach { out.writeUTF(it.first); out.writeInt(it.second - 1) } }

    @Test
    fun exportAndImport() {
        // Geneviève on day 3 is written as 2, Zoé on day 36 (5 February) as 35; the "#2000" suffix
        // turns Zoé into a personal fête.
        write(File(app.filesDir, "file"), "Geneviève" to 3, "Zoé#2000" to 36)
        shadowOf(app).grantPermissions(*storage)
        val activity = startMain()
        val dao = loaded(activity)
        assertEquals(2, dao.nbreFeteFavoriSQL())
        // getJour takes the day number less one, so index 2 is 3 January.
        assertTrue(dao.getJour(2).fetes!!.first { it.nom == "Geneviève" }.isFavori)
        assertEquals(1, dao.nbreFetePerso())

        click(activity, R.id.import_favoris)
        // The app shows no external path here; this is only the text the dialog gives when nothing
        // was found there.
        assertEquals("Aucun fichier \"favoris_fetes_a_souhaiter\" n'a été trouvé dans /sdcard/",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        click(activity, R.id.export_favoris)
        assertEquals("Exportation terminée", ShadowToast.getTextOfLatestToast())
        DataInputStream(exportFile.inputStream()).use {
            assertEquals("Geneviève", it.readUTF()); assertEquals(2, it.readInt())
            // Export writes the same pairs back, each with its day number less one.
            assertEquals("Zoé#2000", it.readUTF()); assertEquals(35, it.readInt())
        }

        // Geneviève is unset so that the import has a favourite to bring back.
        dao.setFavori(dao.getJour(2).fetes!!.first { it.nom == "Geneviève" }, false)
        assertEquals(1, dao.nbreFeteFavoriSQL())
        click(activity, R.id.import_favoris)
        assertEquals("Importation terminée", ShadowToast.getTextOfLatestToast())
        assertEquals(2, dao.nbreFeteFavoriSQL())
        // The count from the database and the count from the loaded fêtes must agree after the
        // import.
        assertEquals(2, dao.nbreFeteFavori())
    }

    /** The user's answer to the storage permission request. */
    private fun answer(activity: Activity, result: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        // The result array has the same two entries as storage, both set to the given answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { result })
        idle()
    }

    @Test
    fun refusedWithoutPermission() {
        shadowOf(app).denyPermissions(*storage)
        val activity = startMain()
        click(activity, R.id.export_favoris)
        answer(activity, PackageManager.PERMISSION_DENIED)
        assertEquals("Exportation impossible sans permission", ShadowToast.getTextOfLatestToast())
        // A refusal must leave no file behind.
        assertFalse(exportFile.exists())
    }

    @Test
    fun favouritesFromThePaidApp() {
        // Installing a package under the paid app's name is enough to get the import offer once
        // the load ends.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.zenvenix.fete_a_souhaiter" })
        shadowOf(app).grantPermissions(*storage)
        val activity = startMain()
        val dao = loaded(activity)
        val offer = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(offer.isShowing)
        offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The paid app is started for a result, with request code 2.
        assertEquals(2, started.requestCode)
        assertEquals("com.zenvenix.fete_a_souhaiter", started.intent.component!!.packageName)

        // The paid app's ExportActivity writes its favourites, then answers RESULT_OK.
        write(exportFile, "Sylvestre" to 366)
        // Delivering RESULT_OK to the activity's result callback triggers the import of the file
        // written just before.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals("Importation terminée", ShadowToast.getTextOfLatestToast())
        // Sylvestre on day 366 is written as 365, and getJour(365) is 31 December.
        assertTrue(dao.getJour(365).fetes!!.single { it.nom == "Sylvestre" }.isFavori)
    }

    @Test
    fun exportForTheOtherApp() {
        val main = startMain()
        val dao = loaded(main)
        // The first fête of 1 January is made a favourite, so the export has exactly one entry.
        dao.setFavori(dao.getJour(0).fetes!![0], true)

        // ExportActivity is started by an explicit intent, as another app would start it.
        val intent = Intent().setClassName(app.packageName, ExportActivity::class.java.name)
        val refused = start(Robolectric.buildActivity(ExportActivity::class.java, intent))
        answer(refused, PackageManager.PERMISSION_DENIED)
        assertEquals("Exportation impossible sans permission", ShadowToast.getTextOfLatestToast())
        // A refused permission ends the export with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).resultCode)

        val export = start(Robolectric.buildActivity(ExportActivity::class.java, intent))
        answer(export, PackageManager.PERMISSION_GRANTED)
        // Once permission is granted, the activity writes the file and finishes by itself with
        // RESULT_OK.
        assertTrue(export.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(export).resultCode)
        // Marie is the first fête of 1 January, and day 1 is written as 0.
        DataInputStream(exportFile.inputStream()).use { assertEquals("Marie", it.readUTF()); assertEquals(0, it.readInt()) }
    }
}
