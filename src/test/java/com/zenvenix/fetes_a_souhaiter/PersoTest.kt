/*
 * Tests of personal fêtes, entered through ModifDialog, which the activity shows under the tag
 * "dialog_modif". fill() types a name, a day, a month and an optional year, then validates, so
 * each case reads the outcome from a toast, from the dialog closing or from the counter of the
 * personal page. The same fête is then reached from the personal list, from its name in the date
 * list and by a real long press, which checks that each path opens the dialog with that fête.
 */
package com.zenvenix.fetes_a_souhaiter

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.dialog.ModifDialog
import com.zenvenix.fetes_a_souhaiter.modele.Fete
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

/** Job 6: personal fêtes added, refused, edited and deleted through ModifDialog. */
class PersoTest : AppTest() {

    /**
     * Null once the dialog has closed.
     */
    private fun dialog(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentByTag("dialog_modif") as ModifDialog?

    private fun fill(activity: MainActivity, nom: String, jour: String, mois: Int, annee: String?) {
        val view = dialog(activity)!!.requireView()
        view.findViewById<EditText>(R.id.edit_nom).setText(nom)
        view.findViewById<EditText>(R.id.edit_jour).setText(jour)
        // mois counts from 1, while the spinner's positions start at 0.
        view.findViewById<Spinner>(R.id.spinner_mois).setSelection(mois - 1)
        // The box is ticked only when a year is given, which shows the year field.
        view.findViewById<CheckBox>(R.id.check_anniversaire).isChecked = annee != null
        if (annee != null) view.findViewById<EditText>(R.id.annee_anniversaire).setText(annee)
        view.findViewById<Button>(R.id.button_valider).performClick()
        idle()
    }

    @Test
    fun personalFetes() {
        val activity = startMain()
        val dao = loaded(activity)
        val page = activity.fragmentFetesPerso().requireView()
        val count = page.findViewById<TextView>(R.id.txtNbre)
        // The counter uses the singular form for zero and one.
        assertEquals("0 fête personnalisée", count.text.toString())

        activity.findViewById<View>(R.id.btnAjouter).performClick()
        idle()
        val check = dialog(activity)!!.requireView().findViewById<CheckBox>(R.id.check_anniversaire)
        check.isChecked = true
        assertEquals(View.VISIBLE, dialog(activity)!!.requireView().findViewById<LinearLayout>(R.id.layout_anniversaire).visibility)
        // 30 February does not exist, so the day is refused.
        fill(activity, "Zoé", "30", 2, null)
        assertEquals("Date incorrect", ShadowToast.getTextOfLatestToast())
        fill(activity, "Zoé", "5", 2, "deux mille")
        assertEquals("Année incorrect", ShadowToast.getTextOfLatestToast())
        fill(activity, "Zoé", "5", 2, "2000")
        // A valid entry closes the dialog.
        assertNull(dialog(activity))

        val age = Calendar.getInstance()[Calendar.YEAR] - 2000
        assertEquals("1 fête personnalisée", count.text.toString())
        val list = page.findViewById<ListView>(R.id.listView)
        assertEquals("Zoé ($age ans)", (list.adapter.getItem(0) as Fete).toString())
        // A personal fête is counted as a favourite in the database.
        assertEquals(1, dao.nbreFeteFavoriSQL())

        // The same name, day and year again is refused.
        activity.show_ModifDialog(null)
        idle()
        // The name in lower case still matches the existing one, so it is a duplicate.
        fill(activity, "zoé", "5", 2, "2000")
        assertEquals("Cette fête existe déjà.", ShadowToast.getTextOfLatestToast())
        dialog(activity)!!.requireView().findViewById<Button>(R.id.button_annuler).performClick()
        idle()

        // A second one without a year, then the first is edited from the list.
        activity.show_ModifDialog(null)
        idle()
        fill(activity, "Hugo", "5", 2, null)
        assertEquals("2 fêtes personnalisées", count.text.toString())
        // Hugo comes before Zoé, so Zoé is at position 1.
        list.performItemClick(list.getChildAt(1), 1, 1)
        idle()
        assertEquals("Zoé", dialog(activity)!!.requireView().findViewById<EditText>(R.id.edit_nom).text.toString())
        fill(activity, "Zoé", "6", 2, "2001")
        val zoe = dao.getFetePerso(1)
        assertEquals("6 Février", zoe.jour.toString())
        // The edit changes both the day and the year of the existing entry.
        assertEquals(2001, zoe.annee_anniversaire)

        // A long press on Hugo's name (he has no year) in the date list opens the dialog, whose
        // delete removes him.
        val hugo = dao.getFetePerso(0)
        val dates = activity.fragmentDate().requireView().findViewById<ListView>(R.id.listView)
        // Selecting Hugo's day brings its row to the top, so it is child 0.
        dates.setSelection(hugo.jour.j - 1)
        idle()
        val noms = dates.getChildAt(0).findViewById<LinearLayout>(R.id.layout_noms)
        (0 until noms.childCount).map { noms.getChildAt(it) }.first { it.tag === hugo }.performLongClick()
        idle()
        assertEquals("Hugo", dialog(activity)!!.requireView().findViewById<EditText>(R.id.edit_nom).text.toString())
        dialog(activity)!!.requireView().findViewById<Button>(R.id.button_supprimer).performClick()
        idle()
        assertEquals("1 fête personnalisée", count.text.toString())
        assertEquals(listOf(zoe), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // Deleting Hugo also removes him from the favourites.
        assertEquals(1, dao.nbreFeteFavoriSQL())

        // A long press on the list's row opens the dialog once.
        activity.findViewById<View>(R.id.btnMesFetes).performClick()
        idle()
        val y = list.getChildAt(0).top + 5f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        // Moving the looper's clock past the long-press timeout makes the press long before the
        // finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500L))
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, y, 0))
        idle()
        // The whole gesture must create a single dialog.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is ModifDialog })
    }
}
