package com.zenvenix.fetes_a_souhaiter

import android.app.Activity
import android.os.Looper
import android.view.Menu
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.db.DAO
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Test base: a fresh app for each test. EventBus is one instance for the whole test JVM, so its
 * subscribers and sticky events of earlier tests are dropped first.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetEventBus() {
        val bus = EventBus.getDefault()
        bus.removeAllStickyEvents()
        for (name in arrayOf("subscriptionsByEventType", "typesBySubscriber"))
            (EventBus::class.java.getDeclaredField(name).also { it.isAccessible = true }.get(bus) as MutableMap<*, *>).clear()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> start(controller: ActivityController<T>): T {
        controller.setup()
        idle()
        return controller.get()
    }

    fun startMain(): MainActivity = start(Robolectric.buildActivity(MainActivity::class.java))

    /** A private field of the app's own code, such as the DAO that Dagger injected. */
    @Suppress("UNCHECKED_CAST")
    fun <T> field(owner: Any, name: String): T =
        owner.javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(owner) as T

    fun dao(activity: Activity): DAO = field(activity, "dao")

    fun menu(activity: MainActivity): Menu = field(activity, "menu")

    /** A touch on an item of the action bar's menu. */
    fun click(activity: MainActivity, id: Int) {
        menu(activity).performIdentifierAction(id, 0)
        idle()
    }

    /** Waits for DAO.chargement's thread, then delivers its events. */
    fun loaded(activity: MainActivity): DAO {
        val dao = dao(activity)
        while (!dao.isCharged) Thread.sleep(10)
        idle()
        return dao
    }
}
