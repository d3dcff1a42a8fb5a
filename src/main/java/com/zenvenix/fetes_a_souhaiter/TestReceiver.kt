/*
 * On each broadcast, this refreshes every `Widget` instance with the injected DAO and database. It
 * then posts a notification listing today's favourite fêtes when the stored day differs from
 * today. Finally, it schedules the same broadcast for the next midnight. Each run arms the next
 * alarm, so the receiver repeats daily once it has been triggered. Dependencies arrive through
 * `DaggerBroadcastReceiver`, so they may only be used after `super.onReceive`.
 */
package com.zenvenix.fetes_a_souhaiter

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.modele.Fete
import com.zenvenix.fetes_a_souhaiter.modele.JourMois
import dagger.android.DaggerBroadcastReceiver
import java.util.Calendar
import javax.inject.Inject

class TestReceiver : DaggerBroadcastReceiver() {

    @Inject
    protected lateinit var dao: DAO

    @Inject
    protected lateinit var db: SQLiteDatabase

	override fun onReceive(context: Context, intent: Intent?) {
		// This performs the Dagger injection; `dao` and `db` are lateinit and would throw if read
		// before this call.
		super.onReceive(context, intent)
		val manager = AppWidgetManager.getInstance(context)
		val widgetIds = manager.getAppWidgetIds(ComponentName(context, Widget::class.java))

        Widget.Update(context, manager, widgetIds, dao, db)
		
		val prefs = PreferenceManager.getDefaultSharedPreferences(context)
		val last_day = prefs.getInt("last_day", -1)
        // Only the day of the month `j` is stored, so the notification part runs once for each
        // change of that number.
        if (last_day == -1 || last_day != JourMois.today().j) {
            val fetes: List<Fete> = dao.getFetesFavorisJour(JourMois.today())
            if (!fetes.isEmpty()) {
                val nMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Tapping the notification opens `MainActivity`.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    Intent(context, MainActivity::class.java),
                    PendingIntent.FLAG_IMMUTABLE
                )
                // On Android 8 and later, it shows only on an existing channel, so the channel is
                // created first; creating it again changes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    nMgr.createNotificationChannel(NotificationChannel("fetes_a_souhaiter", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
                val builder =
                    NotificationCompat.Builder(context, "fetes_a_souhaiter")
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle("Fêtes à souhaiter aujourd'hui : ")
                        .setContentText(list_fetes(fetes, " - "))
                        .setContentIntent(pendingIntent)
                // The fixed id 1 means a new notification replaces an earlier one instead of
                // stacking.
                nMgr.notify(1, builder.build())
            }

            // The day is recorded even when there are no favourites, so the query is not repeated
            // on later broadcasts that day.
            val edit = prefs.edit()
            edit.putInt("last_day", JourMois.today().j)
            edit.apply()
        }

		val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
		// The next midnight is found by adding one day and zeroing the hour, minute and second, so
		// 14:30 on the 31st becomes 00:00 on the 1st of the next month; milliseconds keep their
		// current value.
		val cal = Calendar.getInstance()
		cal.add(Calendar.DAY_OF_MONTH, 1)
		cal[Calendar.HOUR_OF_DAY] = 0
		cal[Calendar.MINUTE] = 0
		cal[Calendar.SECOND] = 0
		// The same request code and Intent match the earlier PendingIntent, so `set` replaces the
		// pending alarm instead of adding one.
		val pi = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, TestReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
		// `RTC_WAKEUP` follows wall-clock time and wakes the device; from Android 4.4 on, `set`
		// may deliver the alarm somewhat late.
		am.set(AlarmManager.RTC_WAKEUP, cal.timeInMillis, pi)
	}
}
