/*
 * Robolectric tests of the home-screen widget, its settings screen, the Today screen and the
 * midnight alarm. place binds widget id 7 to the Widget receiver and sends it the update
 * broadcast. text, clickWidget and background then read the views the shadow AppWidgetManager
 * keeps for that id, so each check sees the most recent update. Settings are written with commit
 * to the default shared preferences before a broadcast is sent, because the receiver reads them
 * when it runs. touch and slide send down/up pairs to laid-out views to drive the colour picker
 * and the seek bar.
 */
package com.zenvenix.fetes_a_souhaiter

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.activity.TodayActivity
import com.zenvenix.fetes_a_souhaiter.activity.WidgetActivity
import com.zenvenix.fetes_a_souhaiter.modele.JourMois
import com.zenvenix.fetes_a_souhaiter.view.WidgetView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Calendar

/** Jobs 10 to 13: the home-screen widget, its settings, the Today screen and the daily alarm. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetTest : AppTest() {
    /**
     * These are getters, so each use looks the manager or the preferences up again instead of
     * keeping a stored instance.
     */
    private val manager get() = AppWidgetManager.getInstance(app)
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /** A widget placed on the home screen, then the update that Android sends. */
    private fun place(): Int {
        // The id is fixed, so calling place again updates the same widget.
        val id = 7
        // The binding must come before the broadcast, or getViewFor has no views for the id.
        shadowOf(manager).bindAppWidgetId(id, ComponentName(app, Widget::class.java))
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, Widget::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        idle()
        return id
    }

    /**
     * Reads the views built from the last update sent for this widget id.
     */
    private fun text(id: Int, view: Int) = shadowOf(manager).getViewFor(id).findViewById<TextView>(view).text.toString()

    private fun clickWidget(id: Int): String {
        shadowOf(manager).getViewFor(id).findViewById<View>(R.id.layout).performClick()
        // nextStartedActivity takes the started activity off the queue; if the click started
        // nothing it is null and the !! fails.
        return shadowOf(app).nextStartedActivity.component!!.className
    }

    private fun touch(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // Both events use the same time and point, which makes a tap with no drag; the idle
        // afterwards runs the work the tap posts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /**
     * x is the left padding plus fraction times the track width, e.g. width 300 with 16 px of
     * padding on each side and 0.75 gives 16 + 268 × 0.75 = 217.
     */
    private fun slide(seek: SeekBar, fraction: Float) =
        touch(seek, seek.paddingLeft + (seek.width - seek.paddingLeft - seek.paddingRight) * fraction, seek.height / 2f)

    @Test
    fun homeScreenWidget() {
        val id = place()
        // Until widget_nouveau is false, the widget shows placeholder texts and a click opens the
        // settings screen.
        assertEquals("Du nouveau,", text(id, R.id.main_name))
        assertEquals("Cliquez ici.", text(id, R.id.favori_names))
        assertEquals(WidgetActivity::class.java.name, clickWidget(id))

        val dao = dao(startMain())
        dao.setFavori(dao.getJour(JourMois.today().j - 1).fetes!![0], true)
        dao.addFetePerso("Zoé", JourMois.today(), null)
        // commit writes synchronously, so the options broadcast below already sees these values.
        prefs.edit().putBoolean("widget_nouveau", false).putInt("widget_type", 0).putInt("widget_color1", Color.BLUE).commit()
        // The widget is resized: its background stays within 125000 pixels, in the widget's proportions.
        val options = Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 1000)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 385)
        }
        manager.updateAppWidgetOptions(id, options)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setClass(app, Widget::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options))
        idle()
        // 499 × 250 = 124,750 pixels, which fits under the 125,000 limit in the comment above.
        assertEquals(499 to 250, background(id).width to background(id).height)
        assertEquals(dao.getMainFete(JourMois.today()), text(id, R.id.main_name))
        assertEquals("Zoé", text(id, R.id.favori_names))
        assertEquals(Color.BLUE, backgroundColour(id))
        assertEquals(TodayActivity::class.java.name, clickWidget(id))

        // An image background is drawn from the bundled picture.
        prefs.edit().putInt("widget_type", 2).putString("widget_image", "widget3.png").commit()
        // Sending the update again redraws the widget with the new image settings.
        place()
        assertEquals(Color.rgb(216, 27, 96), backgroundColour(id))
    }

    private fun background(id: Int) =
        (shadowOf(manager).getViewFor(id).findViewById<ImageView>(R.id.background).drawable as BitmapDrawable).bitmap

    /**
     * Samples the centre pixel, so the background is expected to be one colour at that point.
     */
    private fun backgroundColour(id: Int) = background(id).let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun widgetSettings() {
        val id = place()
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val activity = start(Robolectric.buildActivity(WidgetActivity::class.java, intent))
        // The settings controls are found in the view of the first fragment.
        val page = activity.supportFragmentManager.fragments[0].requireView()

        // The default gradient belongs to the paid version.
        activity.findViewById<View>(R.id.btn_valider).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.startsWith("Le dégradé de couleur"))
        ShadowDialog.getLatestDialog().dismiss()

        // The image type: a bundled picture with its saturation raised; an own picture is paid.
        val types = page.findViewById<ListView>(R.id.list_widget)
        // getChildAt counts visible rows, so row 2 matches adapter position 2 only while the list
        // is scrolled to the top.
        types.getChildAt(2).findViewById<RadioButton>(R.id.radioBtn).performClick()
        idle()
        assertEquals(8, types.adapter.count)
        // The row is looked up and clicked again after the idle, because the first click changed
        // the list's contents.
        types.getChildAt(2).findViewById<RadioButton>(R.id.radioBtn).performClick()
        val parameters = page.findViewById<ListView>(R.id.list)
        parameters.getChildAt(2).findViewById<RadioButton>(R.id.radioBtn).performClick()
        idle()
        val seek = page.findViewById<SeekBar>(R.id.seek_parameter)
        slide(seek, 0.75f)
        assertEquals("Saturation : +50%", page.findViewById<TextView>(R.id.txt_seek).text.toString())
        assertTrue(File(app.filesDir, "widget.png").exists())
        types.setSelection(7)
        idle()
        // Subtracting firstVisiblePosition turns adapter position 7 into a child index after the
        // scroll.
        types.getChildAt(7 - types.firstVisiblePosition).findViewById<View>(R.id.txt_choisir).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.startsWith("La possibilité d'ajouter"))
        ShadowDialog.getLatestDialog().dismiss()

        parameters.getChildAt(0).findViewById<RadioButton>(R.id.radioBtn).performClick()
        idle()
        types.getChildAt(0).findViewById<RadioButton>(R.id.radioBtn).performClick()
        idle()
        val colorView = page.findViewById<View>(R.id.layout_color_seek).findViewById<View>(R.id.colorView)
        touch(colorView, 0f, colorView.height / 6f)
        // These two taps at fixed fractions of the colour view's size are what lead to Color.RED
        // being saved below. A change to that view's layout changes where they land.
        touch(colorView, colorView.width / 16f, colorView.height * 0.5f)
        parameters.getChildAt(4).findViewById<RadioButton>(R.id.radioBtn).performClick()
        idle()
        slide(seek, 0.4f)
        assertEquals("Taille du texte : 26.0", page.findViewById<TextView>(R.id.txt_seek).text.toString())
        // TextView.textSize is in pixels, so this equality depends on the display scale used by
        // the test.
        assertEquals(26f, page.findViewById<WidgetView>(R.id.widgetView).findViewById<TextView>(R.id.main_name).textSize)

        activity.findViewById<View>(R.id.btn_valider).performClick()
        idle()
        // A widget settings activity finishes with RESULT_OK and gives the widget id back in its
        // result, as AppWidgetManager expects.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertEquals(0, prefs.getInt("widget_type", -1))
        assertEquals(Color.RED, prefs.getInt("widget_color1", 0))
        assertEquals(26f, prefs.getFloat("widget_text_size", 0f))
        assertFalse(prefs.getBoolean("widget_nouveau", true))
        // Validating also updates the placed widget, so it now shows the day's main name.
        assertEquals(dao(activity).getMainFete(JourMois.today()), text(id, R.id.main_name))
    }

    @Test
    fun todayScreen() {
        // Opened from the widget: the names are not loaded.
        val dao = start(Robolectric.buildActivity(TodayActivity::class.java)).dao
        // j % 366 + 1 moves to the next day and wraps the last day to the first: j = 366 gives 1,
        // and j = 59 gives 60.
        val demain = JourMois.get(JourMois.today().j % 366 + 1)
        dao.setFavori(dao.getJour(demain.j - 1).fetes!![0], true)
        // A second TodayActivity is started so that the favourite set through the first one's dao
        // shows up under "Prochainement".
        val activity = start(Robolectric.buildActivity(TodayActivity::class.java))
        val preview = activity.findViewById<WidgetView>(R.id.widgetView)
        assertEquals(dao.getMainFete(JourMois.today()), preview.findViewById<TextView>(R.id.main_name).text.toString())
        val fetes = activity.findViewById<LinearLayout>(R.id.layoutFetes)
        assertEquals("Prochainement : ", (fetes.getChildAt(0) as TextView).text.toString())
        assertEquals("$demain  :  ${dao.getMainFete(demain)}", (fetes.getChildAt(1) as TextView).text.toString())

        val list = activity.findViewById<ListView>(R.id.listView)
        assertEquals("Personnaliser le Widget", list.adapter.getItem(0))
        // Clicking row 1 has to open MainActivity.
        list.performItemClick(list.getChildAt(1), 1, 1)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun dailyAlarm() {
        val id = place()
        val main = Robolectric.buildActivity(MainActivity::class.java)
        val dao = dao(start(main))
        dao.setFavori(dao.getJour(JourMois.today().j - 1).fetes!![0], true)
        prefs.edit().putBoolean("widget_nouveau", false).commit()
        // Leaving the app sends the first broadcast.
        main.pause().stop().destroy()
        idle()

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Exactly one notification, posted with id 1, on the app's single channel.
        assertEquals(1, notifications.size())
        assertEquals("fetes_a_souhaiter", notifications.getNotification(1).channelId)
        assertEquals("fetes_a_souhaiter", notifications.notificationChannels.single().id)
        assertEquals(dao.getMainFete(JourMois.today()), text(id, R.id.main_name))

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarms.peekNextScheduledAlarm()!!
        val midnight = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
        }
        // Both values are divided by 1000 because the Calendar keeps the current milliseconds,
        // which are never cleared.
        assertEquals(midnight.timeInMillis / 1000, alarm.triggerAtMs / 1000)

        // The alarm brings the receiver back; the favourites of the day are told once only.
        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        alarms.fireAlarm(alarm)
        idle()
        assertEquals(0, notifications.size())
        // After the alarm fires, one alarm is still scheduled.
        assertEquals(1, alarms.scheduledAlarms.size)
    }
}
