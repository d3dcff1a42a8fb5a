/*
 * Starts the app the way the launcher would, on a fresh install, and checks the first screen: the
 * database file, the update toast, a three-page pager, five visible buttons, a hidden ad layout
 * and an open dialog. It then draws the activity window and the dialog window into one bitmap and
 * saves it as a PNG.
 */
package com.zenvenix.fetes_a_souhaiter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Job 1: the app starts from its launcher intent on a fresh install; the screen is saved to target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The activity comes from the launcher intent, so the test follows whichever activity the
        // manifest marks as launcher; the !! fails the test if there is none.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // Running the main looper's queued tasks lets posted work such as the toast and the dialog
        // happen before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(app.getDatabasePath("fetes.sqlite").exists())
        assertEquals("La base de donnée a été mise à jour.", ShadowToast.getTextOfLatestToast())
        assertEquals(3, activity.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        for (id in intArrayOf(R.id.btnParDates, R.id.btnParFetes, R.id.btnMesFetes, R.id.btnFavoris, R.id.btnAjouter))
            assertTrue(activity.findViewById<TextView>(id).isShown)
        // The ad layout stays gone because AdView.loadAd never calls onAdLoaded.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutAd).visibility)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        val root = activity.window.decorView
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        val canvas = Canvas(bitmap)
        // The dialog has its own window, so root.draw leaves it out; this centres it on the
        // screen, e.g. a 480x800 root and a 400x300 dialog give an offset of (40, 250).
        canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
        dialog.draw(canvas)
        // The path is relative to the working directory, and the target folder must already exist.
        // PNG is lossless, so the quality value of 100 has no effect.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
