/*
 * Tests of the help dialog, the preference screen and the store and mail entries of the menu. Each
 * menu action goes through AppTest.click, and the intent it starts is taken from the shadow's
 * queue of started activities. Activities opened that way are then started from the same intent,
 * so the screen reached is the one the menu points to. Preferences are read back through the
 * default SharedPreferences, and dialogs through ShadowDialog.
 */
package com.zenvenix.fetes_a_souhaiter

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.zenvenix.fetes_a_souhaiter.activity.AideActivity
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.activity.Preference_Activity
import com.zenvenix.fetes_a_souhaiter.activity.WidgetActivity
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 14 to 16: help, preferences and the menu's store and mail links. */
class MenuTest : AppTest() {
    /**
     * nextStartedActivity removes the intent from the queue, so each call returns the one that
     * this click started.
     */
    private fun menu(activity: MainActivity, id: Int): Intent {
        click(activity, id)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun help() {
        val first = startMain()
        // The help dialog opens on its own at the first start, while show_aide is unset.
        val aide = ShadowDialog.getLatestDialog()
        assertTrue(aide.isShowing)
        aide.findViewById<android.view.View>(R.id.btn_full_screen).performClick()
        val full = shadowOf(first).nextStartedActivity
        assertEquals(AideActivity::class.java.name, full.component!!.className)
        val page = start(Robolectric.buildActivity(AideActivity::class.java, full))
        // AideActivity's only content is a WebView, the first child of the content view, which
        // loads the help page from the assets.
        assertEquals("file:///android_asset/Aide/aide.html", shadowOf(page.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl)
        assertTrue(app.assets.list("Aide")!!.contains("aide.html"))

        aide.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        aide.findViewById<android.view.View>(R.id.close_button).performClick()
        idle()
        // Ticking the box and closing stores show_aide as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_aide", true))
        startMain()
        // The next start opens no new dialog, so the latest one is still the first.
        assertSame(aide, ShadowDialog.getLatestDialog())

        // The widget menu item starts an intent whose "url" extra names the widget help page.
        assertEquals("file:///android_asset/Aide/aide_widget.html", menu(first, R.id.widget).getStringExtra("url"))
    }

    @Test
    fun preferences() {
        val main = startMain()
        val intent = menu(main, R.id.preferences)
        assertEquals(Preference_Activity::class.java.name, intent.component!!.className)
        val activity = start(Robolectric.buildActivity(Preference_Activity::class.java, intent))
        // The activity holds exactly one fragment, the preference screen.
        val fragment = activity.supportFragmentManager.fragments.single() as FragmentPreference

        val about = fragment.findPreference<Preference>("about")!!
        assertEquals("A propos de Fêtes à souhaiter", about.title)
        assertTrue(about.summary!!.startsWith("Version 1.0"))
        // The summary ends with the package line exactly as the resource writes it, with two
        // spaces after the colon.
        assertTrue(about.summary!!.endsWith("Package :  com.zenvenix.fetes_a_souhaiter"))

        val widget = fragment.findPreference<Preference>("widget")!!
        assertEquals("Ajouter le Widget", widget.title)
        widget.performClick()
        // With no widget placed, the widget entry opens the widget help page.
        assertEquals("file:///android_asset/Aide/aide_widget.html", shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        val dialog = ShadowDialog.getLatestDialog()
        // The collection runs before the click, so the click only reaches listeners that something
        // still holds strongly.
        System.gc() // the preferences hold their listeners weakly
        fragment.findPreference<SwitchPreferenceCompat>("show_pub")!!.performClick()
        idle()
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
        // Turning show_pub on opens a new dialog with the msg_pub text.
        assertEquals(app.getString(R.string.msg_pub), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString())

        // With a widget placed, the entry opens the widget settings.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(3, ComponentName(app, Widget::class.java))
        // A new activity is started so that the screen is built again, now that a widget id is
        // bound.
        val again = start(Robolectric.buildActivity(Preference_Activity::class.java, intent))
        (again.supportFragmentManager.fragments.single() as FragmentPreference).findPreference<Preference>("widget")!!.performClick()
        assertEquals(WidgetActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun links() {
        val activity = startMain()
        // The buy entry opens the store page of the _plus package, while the rate entry opens this
        // package's page.
        assertEquals(Uri.parse("market://details?id=com.zenvenix.fetes_a_souhaiter_plus"), menu(activity, R.id.acheter).data)
        assertEquals(Uri.parse("market://details?id=com.zenvenix.fetes_a_souhaiter"), menu(activity, R.id.noter).data)
        val chooser = menu(activity, R.id.contacter)
        // The mail intent is wrapped in a chooser and sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Fêtes à souhaiter 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body gives the Android version, followed by a line break.
        assertEquals("Version d'Android : ${Build.VERSION.RELEASE}\n", mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
