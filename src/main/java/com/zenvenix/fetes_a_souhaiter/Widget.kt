/*
 * Draws the home-screen widget for each given id. Settings come from a WidgetParameter read from
 * the default shared preferences. When its nouveau flag is set, the widget shows a fixed
 * placeholder message and its database work is skipped. Otherwise it shows today's main name and
 * favourite names read through the DAO, and the database is updated first. The injected dao and db
 * are only set in onReceive, before the base class dispatches to the update callbacks. Update sits
 * in the companion object so it can run without a provider instance, using whatever dao and db are
 * passed in.
 */
package com.zenvenix.fetes_a_souhaiter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.RemoteViews
import com.zenvenix.fetes_a_souhaiter.activity.TodayActivity
import com.zenvenix.fetes_a_souhaiter.activity.WidgetActivity
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.modele.Fete
import com.zenvenix.fetes_a_souhaiter.modele.JourMois
import dagger.android.AndroidInjection
import javax.inject.Inject

class Widget : AppWidgetProvider() {

    @Inject
    protected lateinit var dao: DAO

    @Inject
    protected lateinit var db: SQLiteDatabase

    override fun onReceive(context: Context, intent: Intent) {
        // Injection has to come before super.onReceive, because super dispatches to onUpdate and
        // onAppWidgetOptionsChanged, which read the lateinit dao and db and would throw if they
        // were still unset.
        AndroidInjection.inject(this, context)
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Update(context, appWidgetManager, appWidgetIds, dao, db)
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // A resize reruns the whole update for this one widget, so the background bitmap is
        // regenerated at the new size.
        Update(context, appWidgetManager, intArrayOf(appWidgetId), dao, db)
    }

    companion object {
        /**
         * The text is computed once and shared by all ids, while the size, bitmap and RemoteViews
         * are built per widget. list joins the favourites with newline separators through
         * list_fetes, which also receives the main name.
         */
        fun Update(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, dao: DAO, db: SQLiteDatabase) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)

            val parameter = WidgetParameter(preferences)
            val fetes: List<Fete>
            val main: String
            val list: String
            if (parameter.nouveau) {
                main = "Du nouveau,"
                list = "Cliquez ici."
            } else {
                // Called before both DAO reads for today.
                UpdateDatabase.update(db, context)
                fetes = dao.getFetesFavorisJour(JourMois.today())
                main = dao.getMainFete(JourMois.today())
                list = list_fetes(fetes, "\n", main)
            }

            for (i in appWidgetIds.indices) {
                var width = 400.0f
                var height = 200.0f
                // Below Jelly Bean no widget options exist, so the 400 x 200 fallback is used
                // unscaled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    val options = appWidgetManager.getAppWidgetOptions(appWidgetIds[i])
                    width = dipToPixels(context, options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH).toFloat())
                    height = dipToPixels(context, options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT).toFloat()) * 1.3f
                    // getInt returns 0 for a missing option, so a zero or negative size falls back
                    // to the defaults.
                    if (width <= 0) width = 400f
                    if (height <= 0) height = 200f

                    // Scale down so the bitmap area stays within 125000 pixels
                    if (width * height > 500 * 250) {
                        // For 1000 x 500 the factor is sqrt(125000 / 500000) = 0.5, giving 500 x 250.
                        val scale = Math.sqrt((500f * 250f / (width * height)).toDouble())
                        width = (width * scale).toInt().toFloat()
                        height = (height * scale).toInt().toFloat()
                    }
                }

                val views = RemoteViews(context.packageName, R.layout.widget)
                views.setImageViewBitmap(R.id.background, parameter.getBackground(context, width, height))

                views.setTextViewText(R.id.main_name, main)
                views.setTextColor(R.id.main_name, parameter.color_main)

                views.setTextViewText(R.id.favori_names, list)
                views.setTextColor(R.id.favori_names, parameter.color_favoris)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // transparence is a percentage turned into an alpha of 0 to 255 with integer
                    // division, for example the default 92 gives 255 * 92 / 100 = 234.
                    views.setInt(R.id.background, "setAlpha", 255 * parameter.transparence / 100)
                }
                views.setFloat(R.id.main_name, "setTextSize", parameter.textSize)
                // The favourites are drawn at 16/19 of the main size, so the default 19 becomes
                // 16.
                views.setFloat(R.id.favori_names, "setTextSize", parameter.textSize * 16 / 19)

                // With the placeholder shown, a tap opens WidgetActivity instead of TodayActivity;
                // both use request code 0 with an immutable intent.
                if (!parameter.nouveau) {
                    views.setOnClickPendingIntent(R.id.layout, PendingIntent.getActivity(context, 0, Intent(context, TodayActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
                } else {
                    views.setOnClickPendingIntent(R.id.layout, PendingIntent.getActivity(context, 0, Intent(context, WidgetActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
                }
                appWidgetManager.updateAppWidget(appWidgetIds[i], views)
            }
        }
    }
}
