/*
 * Configures the home-screen widget. It works out which widget ids to update and fills a
 * FragmentWidget with today's main name and favourites. The validate button saves the fragment's
 * WidgetParameter to SharedPreferences and redraws those widgets through Widget.Update. The result
 * stays cancelled unless saving happens, and the returned intent carries the widget id only when
 * one was supplied. In the "free" flavour a parameter type of 1 is refused: the fragment is reset
 * to type 0 and a BuyDialog is shown instead of saving.
 */
package com.zenvenix.fetes_a_souhaiter.activity

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.zenvenix.fetes_a_souhaiter.BuildConfig.FLAVOR
import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.Widget
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.dialog.BuyDialog
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentWidget
import com.zenvenix.fetes_a_souhaiter.list_fetes
import com.zenvenix.fetes_a_souhaiter.loadAd
import com.zenvenix.fetes_a_souhaiter.modele.JourMois
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/////////////////
// Widget View //
/////////////////
class WidgetActivity : DaggerAppCompatActivity(), View.OnClickListener {
    private lateinit var resultValue : Intent
    /**
     * Starts at 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so a launch without extras
     * falls into the all-widgets branch.
     */
    private var mAppWidgetId = 0
    private lateinit var mAppWidgetIds: IntArray

    private lateinit var favoris_today : String
    private var nom_today : String? = null

    private lateinit var fragmentWidget: FragmentWidget

    @Inject
    protected lateinit var dao: DAO

    @Inject
    protected lateinit var db : SQLiteDatabase

    @Inject
    protected lateinit var pref: SharedPreferences

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_activity)

        findViewById<View>(R.id.btn_valider).setOnClickListener(this)
        // Set before anything else so leaving the screen without validating reports cancellation.
        setResult(Activity.RESULT_CANCELED)
        val extras: Bundle? = intent.extras
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        // Sans identifiant de widget, on prend tous les widgets de l'application
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            val appWidgetManager = AppWidgetManager.getInstance(this)
            val cn = ComponentName(this, Widget::class.java)
            // This can be an empty array, in which case onClick still saves the parameters but
            // skips the redraw.
            mAppWidgetIds = appWidgetManager.getAppWidgetIds(cn)
        } else {
            mAppWidgetIds = intArrayOf(mAppWidgetId)
        } // create intent final.
        resultValue = Intent()
        if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        }


        //Contenu du fragment
        val favoris = dao.getFetesFavorisJour(JourMois.today())
        nom_today= dao.getMainFete(JourMois.today())
        // nom_today is asserted non-null, so a day whose main name comes back null throws here.
        favoris_today = list_fetes(favoris, "\n", nom_today!!)
        // An empty list is replaced by the label "Autres fêtes", so the fragment gets text instead
        // of an empty string.
        if(favoris_today == "")
            favoris_today = "Autres fêtes"

        //Set Fragment
        fragmentWidget = FragmentWidget()
        fragmentWidget.nom_today = nom_today
        fragmentWidget.favoris_today = favoris_today
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container, fragmentWidget).commit()

        val layout_ad = findViewById<ViewGroup>(R.id.layout_ad)
        loadAd(layout_ad)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_valider) {
            when (FLAVOR){
                "free" -> {
                    // Type 1 is blocked in the free flavour: the selection falls back to 0, and
                    // the early return keeps the result cancelled and the activity open.
                    if(fragmentWidget.widgetParameter.type == 1){
                        fragmentWidget.select_parameter(0)
                        BuyDialog(this,"Le dégradé de couleur est réservé à la version payante de l'application.")
                        return
                    }
                    else{
                        val parameterEditor = pref.edit()
                        // nouveau is cleared before save, so the stored copy no longer has it set.
                        fragmentWidget.widgetParameter.nouveau = false
                        fragmentWidget.widgetParameter.save(parameterEditor)
                        // commit writes synchronously, so the preferences are stored before the
                        // widgets are redrawn and the activity finishes.
                        parameterEditor.commit()
                        setResult(Activity.RESULT_OK, resultValue)
                        //Update
                        if (mAppWidgetIds.size > 0) {
                            val appWidgetManager = AppWidgetManager.getInstance(this)
                            Widget.Update(this, appWidgetManager,mAppWidgetIds, dao, db)
                        }
                        finish()
                    }
                }
                else -> {
                    // Other flavours save any type without restriction; the steps are the same as
                    // in the free branch's saving path.
                    val parameterEditor = pref.edit()
                    fragmentWidget.widgetParameter.nouveau = false
                    fragmentWidget.widgetParameter.save(parameterEditor)
                    parameterEditor.commit()
                    setResult(Activity.RESULT_OK, resultValue)
                    //Update
                    if (mAppWidgetIds.size > 0) {
                        val appWidgetManager = AppWidgetManager.getInstance(this)
                        Widget.Update(this, appWidgetManager,mAppWidgetIds, dao, db)
                    }
                    finish()
                }
            }
        }
    }
}
