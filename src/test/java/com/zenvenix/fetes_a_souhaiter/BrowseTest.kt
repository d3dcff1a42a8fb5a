/*
 * Tests of browsing in MainActivity, run under Robolectric. Each test builds the activity through
 * AppTest's helpers, acts on views of the pages that the pager's tabs host, and calls idle() after
 * each action, so that work posted to the main looper runs before the asserts. The date list can
 * be read at once. The name list is filled by DAO's background load, so the tests that read it or
 * the favourites first wait in loaded(). EventBus links that load and the filters to the pages,
 * and AppTest clears it before each test.
 */
package com.zenvenix.fetes_a_souhaiter

import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.modele.Fete
import com.zenvenix.fetes_a_souhaiter.modele.JourMois
import com.zenvenix.fetes_a_souhaiter.view.FastView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Jobs 2 to 5: the lists by date and by name, favourites and search. */
class BrowseTest : AppTest() {

    @Test
    fun browseByDate() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = start(controller)
        val page = activity.fragmentDate().requireView()
        val list = page.findViewById<ListView>(R.id.listView)
        // One row per day of a leap year, so 29 February has its row in every year.
        assertEquals(366, list.adapter.count)
        // JourMois numbers days from 1 and list positions start at 0, so today's row is j - 1; on
        // 1 March (j = 61) that is row 60.
        val today = JourMois.today().j - 1
        assertTrue(today in list.firstVisiblePosition..list.lastVisiblePosition)
        // getChildAt counts only the laid-out rows, from the first visible one, hence the
        // subtraction.
        val row = list.getChildAt(today - list.firstVisiblePosition)
        assertEquals(ResourcesCompat.getColor(app.resources, R.color.today, null), (row.background as ColorDrawable).color)
        val first = row.findViewById<LinearLayout>(R.id.layout_noms).getChildAt(0) as TextView
        // The first name in a row is the day's main fête, drawn in bold.
        assertEquals(dao(activity).getMainFete(JourMois.today()), first.text.toString())
        assertEquals(Typeface.BOLD, first.typeface.style)

        // A touch on March in the month strip moves the list to 1 March.
        val fastView = page.findViewById<FastView>(R.id.fastView)
        // The strip spreads the 366 days linearly over its height, so 60.5/366 of the height lands
        // in the middle of row 60, which is 1 March, away from the border with 29 February; with a
        // height of 732 px, y = 121.
        val y = fastView.height * 60.5f / 366
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same time and place make one tap, 5 px inside the strip's right
        // edge.
        fastView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fastView.width - 5f, y, 0))
        fastView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, fastView.width - 5f, y, 0))
        idle()
        assertEquals("1 Mars", (list.adapter.getItem(list.firstVisiblePosition)).toString())

        // The overlay shows the date of the top row while the list scrolls.
        list.setSelection(100)
        idle()
        // The overlay is added through the WindowManager rather than to the activity's views, so
        // it is looked up among the shadow's views, as the one that holds date1.
        val overlay = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
            .first { it.findViewById<View>(R.id.date1) != null }
        assertEquals(View.VISIBLE, overlay.visibility)
        // Row 100 is day 101; January and February take 60 days and March 31 more, which leaves 10
        // April.
        assertEquals("10", overlay.findViewById<TextView>(R.id.date1).text.toString())
        assertEquals("Avril", overlay.findViewById<TextView>(R.id.date2).text.toString())

        // After the process is killed, the saved state comes back through a Parcel: the strip
        // stays narrow, without its first-start opening, and the tabs reach the kept fragments.
        val state = Bundle()
        controller.saveInstanceState(state)
        // Going through a Parcel forces every saved value to be written and read back as a killed
        // process would, rather than handing the same objects over; reading needs the app's class
        // loader to rebuild its own classes.
        val parcel = Parcel.obtain()
        parcel.writeBundle(state)
        parcel.setDataPosition(0)
        val restored = Robolectric.buildActivity(MainActivity::class.java).setup(parcel.readBundle(app.classLoader)).get()
        idle()
        assertFalse(restored.findViewById<FastView>(R.id.fastView).isMaximiser())
        restored.findViewById<View>(R.id.btnParFetes).performClick()
        idle()
        assertTrue(restored.fragmentNom().isAdded)
    }

    @Test
    fun browseByName() {
        val activity = startMain()
        activity.findViewById<View>(R.id.btnParFetes).performClick()
        idle()
        // Page 1 of the pager holds the names list.
        assertEquals(1, activity.findViewById<ViewPager>(R.id.pager).currentItem)
        val page = activity.fragmentNom().requireView()
        val dao = loaded(activity)
        // The progress bar is hidden and the list is shown only once the load has ended.
        assertEquals(View.GONE, page.findViewById<ProgressBar>(R.id.progressChargement).visibility)
        val list = page.findViewById<ListView>(R.id.listView)
        assertEquals(View.VISIBLE, list.visibility)
        val noms = (0 until list.adapter.count).map { list.adapter.getItem(it) as Fete }
        // 386 fêtes for 366 days, since a day can carry more than one name.
        assertEquals(386, noms.size)
        // The adapter's order must already equal the order that sorting by replace(nom) gives.
        assertEquals(noms.sortedBy { replace(it.nom) }, noms)
        assertTrue(noms.any { it.nom == "Édouard" } && noms.any { it.nom == "Ségolène" })
        assertEquals("0 favoris / 386 fêtes", page.findViewById<TextView>(R.id.txtNbre).text.toString())
        assertEquals(386, dao.nbreFete())

        // A load stopped from another thread is not reported as complete.
        val partial = DAO(dao.db)
        val stopper = object {
            var loader: Thread? = null
            // With EventBus's default thread mode the handler runs on the thread that posts, so
            // the loader thread clears running while it is still loading and records itself.
            @Subscribe
            fun stop(event: ProgressChargement) {
                partial.running = false
                loader = Thread.currentThread()
            }
        }
        EventBus.getDefault().register(stopper)
        partial.chargement()
        // Polls until the first progress event has come, then joins, so the loader has ended
        // before the flags are read.
        while (stopper.loader == null) Thread.sleep(10)
        stopper.loader!!.join()
        idle()
        assertFalse(partial.isCharged)
        // The chargement flag stays set even though the load did not complete.
        assertTrue(partial.chargement)
    }

    @Test
    fun tabsAfterRotation() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = start(controller)
        // Turning to landscape goes through the controller as a real rotation would.
        controller.configurationChange(Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        idle()
        val shown = controller.get()
        shown.findViewById<View>(R.id.btnParFetes).performClick()
        idle()
        // The controller still holds the first instance, so the change did not recreate the
        // activity.
        assertEquals(activity, shown)
        assertEquals(View.VISIBLE, shown.fragmentNom().requireView().findViewById<ListView>(R.id.listView).visibility)
    }

    @Test
    fun favourites() {
        val activity = startMain()
        activity.findViewById<View>(R.id.btnFavoris).performClick()
        // Tapping the favourites button while there are none gives a toast.
        assertEquals("Il n'y a pas de favoris.", ShadowToast.getTextOfLatestToast())

        val dao = loaded(activity)
        val list = activity.fragmentDate().requireView().findViewById<ListView>(R.id.listView)
        val nom = (list.getChildAt(0).findViewById<LinearLayout>(R.id.layout_noms).getChildAt(0) as TextView)
        // A long press on a name makes it a favourite.
        nom.performLongClick()
        idle()
        assertEquals(1, dao.nbreFeteFavoriSQL())
        // The name is looked up again because the list may have rebound its rows after the change.
        val refreshed = list.getChildAt(0).findViewById<LinearLayout>(R.id.layout_noms).getChildAt(0) as TextView
        assertEquals(ResourcesCompat.getColor(app.resources, R.color.favori, null), refreshed.currentTextColor)
        val names = activity.fragmentNom().requireView()
        // The names page's counter follows a change made from the date page.
        assertEquals("1 favoris / 386 fêtes", names.findViewById<TextView>(R.id.txtNbre).text.toString())

        activity.findViewById<View>(R.id.btnFavoris).performClick()
        idle()
        // With the filter on, both lists show only the one favourite.
        assertEquals(1, list.adapter.count)
        assertEquals(1, names.findViewById<ListView>(R.id.listView).adapter.count)

        // A long press on the only favourite in the names list clears it, and the filter with it.
        val fete = names.findViewById<ListView>(R.id.listView)
        // The listener is called directly; when the list has no laid-out child yet, a bare view
        // stands for the row.
        fete.onItemLongClickListener.onItemLongClick(fete, fete.getChildAt(0) ?: View(app), 0, 0)
        idle()
        assertEquals(0, dao.nbreFeteFavoriSQL())
        // Removing the last favourite ends the filter, so all 366 days come back.
        assertEquals(366, list.adapter.count)
        assertEquals("Il n'y a plus de favoris.", ShadowToast.getTextOfLatestToast())

        // The filter's last event does not move the next start away from today.
        val again = startMain().fragmentDate().requireView().findViewById<ListView>(R.id.listView)
        assertTrue(JourMois.today().j - 1 in again.firstVisiblePosition..again.lastVisiblePosition)
    }

    @Test
    fun search() {
        val activity = startMain()
        loaded(activity)
        // The SearchView is the action view of the search item in the menu that the activity
        // keeps.
        val search = menu(activity).findItem(R.id.rechercher).actionView as SearchView
        // Passing false changes the text without submitting, which triggers only the text
        // listener.
        search.setQuery("ELI", false)
        idle()
        // Typing a search switches the pager to the names page.
        assertEquals(1, activity.findViewById<ViewPager>(R.id.pager).currentItem)
        val list = activity.fragmentNom().requireView().findViewById<ListView>(R.id.listView)
        // The match ignores case and accents: "ELI" brings up Élisabeth.
        assertEquals("Élisabeth", (list.adapter.getItem(list.firstVisiblePosition) as Fete).nom)

        // With only favourites shown, the shown top row decides whether the search runs.
        val dao = dao(activity)
        val fetes = dao.fetes.toList()
        // Favourites are fetes[0] and fetes[100] onward, so the filtered list reads fetes[0],
        // fetes[100], fetes[101] and so on, with fetes[1] to fetes[99] hidden.
        for (fete in listOf(fetes[0]) + fetes.drop(100)) dao.setFavori(fete, true)
        activity.findViewById<View>(R.id.btnFavoris).performClick()
        idle()
        // Position 1 of the filtered list is fetes[100], which becomes the top row.
        list.setSelection(1)
        idle()
        assertEquals(fetes[100], list.adapter.getItem(list.firstVisiblePosition))
        val prefix = fetes[1].nom.substring(0, 1)
        assertTrue(fetes[0].nom.startsWith(prefix))
        // fetes[1] gave the prefix but is hidden, so the shown row that must come to the top is
        // fetes[0], at position 0.
        search.setQuery(prefix, false)
        idle()
        assertEquals(fetes[0], list.adapter.getItem(list.firstVisiblePosition))
    }
}
