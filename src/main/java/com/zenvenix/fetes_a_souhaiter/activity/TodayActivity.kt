/*
 * Builds the home screen: a WidgetView preview with today's main name and the favourites due
 * today, a two-item menu, and a list of favourites coming soon. The DAO and SharedPreferences are
 * injected before onCreate reads them. Picking the first item opens WidgetActivity with request
 * code 1, and when it returns the preview is redrawn from the saved preferences. The second item
 * opens MainActivity with code 2, and returning from it closes this activity.
 */
package com.zenvenix.fetes_a_souhaiter.activity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.WidgetParameter
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.list_fetes_today
import com.zenvenix.fetes_a_souhaiter.loadAd
import com.zenvenix.fetes_a_souhaiter.modele.JourMois
import com.zenvenix.fetes_a_souhaiter.view.WidgetView
import dagger.android.support.DaggerAppCompatActivity
import java.util.Calendar
import javax.inject.Inject

class TodayActivity : DaggerAppCompatActivity(), AdapterView.OnItemClickListener {
    @Inject
    lateinit var dao : DAO
    @Inject
    lateinit var pref : SharedPreferences

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.today_activity)
        val favoris = dao.getFetesFavoris()
        val nom_today = dao.getMainFete(JourMois.today())
        val favoris_today = list_fetes_today(favoris, "\n", nom_today)
        findViewById<WidgetView>(R.id.widgetView).transparent = false
        findViewById<WidgetView>(R.id.widgetView).setValeur(nom_today,favoris_today)

        // Overrides getView only to centre the text of each stock row; positions 0 and 1 map to
        // the cases in onItemClick.
        findViewById<ListView>(R.id.listView).adapter = object : ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,arrayOf("Personnaliser le Widget","Voir toutes les fêtes")){
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as TextView
                view.gravity = Gravity.CENTER
                return view
            }
        }
        findViewById<ListView>(R.id.listView).onItemClickListener = this
        update_widget()

        val today = JourMois.today().j
        val fetesProchainement = ArrayList<String>()
        val cal = Calendar.getInstance()
        favoris.sortedBy { it.jour }.forEach {
            // Keeps favourites whose j is 1 to 13 above today's: with today at 100, a j of 105 is
            // listed, but 100 and 114 are not.
            if ((it.jour.j > today)&&(it.jour.j < today+14)) //Si elle se trouve moins de deux semaines après la fête du jour
                fetesProchainement.add(it.jour.toString()+"  :  "+it.toString(cal.get(Calendar.YEAR))) //On l'ajoute à la liste des fêtes
            else if ((it.jour.j+366 > today)&&(it.jour.j+366 < today+14)) //Si elle se trouve moins de deux semaines après la fête du jour, l'année suivante
                fetesProchainement.add(it.jour.toString()+"  :  "+it.toString((cal.get(Calendar.YEAR))+1)) //On l'ajoute à la liste des fêtes
        }
        // The heading and one TextView per entry are added only when at least one favourite
        // qualifies.
        if (fetesProchainement.size > 0){
            val textView = TextView(this)
            textView.textSize = 16f
            textView.text = "Prochainement : "
            findViewById<LinearLayout>(R.id.layoutFetes).addView(textView)
            fetesProchainement.forEach {
                val textViewFete = TextView(this)
                textViewFete.text = it
                findViewById<LinearLayout>(R.id.layoutFetes).addView(textViewFete)
            }
        }

        loadAd(findViewById(R.id.layoutAd))
    }

    /**
     * Rebuilds WidgetParameter from the shared preferences so the preview matches what
     * WidgetActivity saved; it runs at creation and after request 1 returns.
     */
    fun update_widget(){
        val parameter = WidgetParameter(pref)
        findViewById<WidgetView>(R.id.widgetView).setParameter(parameter,true)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (position){
            0 ->{
                val intent: Intent = Intent(this@TodayActivity, WidgetActivity::class.java)
                startActivityForResult(intent,1)
            }
            1 ->{
                val intent: Intent = Intent(this@TodayActivity, MainActivity::class.java)
                startActivityForResult(intent,2)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode){
            // The result code is ignored, so the preview is redrawn even when WidgetActivity was
            // cancelled.
            1 -> update_widget()
            2 -> finish()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
