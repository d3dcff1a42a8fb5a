/*
 * Supplies list rows for days, each showing the day's text above one TextView per name, with
 * counts and items read from the DAO by position on every call. A favourites flag switches the day
 * queries and also hides non-favourite names inside each day. Rows are reused through a holder
 * kept in the view's tag, but the name views are rebuilt on each bind. Long-pressing a name either
 * flips its favourite state in the DAO or, for a personal entry, opens MainActivity's edit dialog.
 */
package com.zenvenix.fetes_a_souhaiter.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.modele.Fete
import com.zenvenix.fetes_a_souhaiter.modele.JourFetes

class DateAdapter(private val context: Context, private val dao: DAO) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * When true, getCount and getItem use the favourite-day queries and getView skips any name not
     * marked favourite.
     */
    private var favori_only: Boolean = false
    private var color_nom: Int = 0
    private var color_favori: Int = 0
    private var color_today: Int = 0
    private var color_not_today: Int = 0

    /**
     * Colours are resolved once, against the context's theme at construction time.
     */
    init {
        val resources = context.resources
        color_nom = ResourcesCompat.getColor(resources, R.color.date_nom, context.theme)
        color_favori = ResourcesCompat.getColor(resources, R.color.favori, context.theme)
        color_today = ResourcesCompat.getColor(resources, R.color.today, context.theme)
        color_not_today = ResourcesCompat.getColor(resources, R.color.not_today, context.theme)
    }

    override fun getCount(): Int {
        return if (favori_only) dao.nbreJourFavoris() else dao.nbreJour()
    }

    override fun getItem(position: Int): JourFetes {
        return if (favori_only) dao.getJourFavoris(position) else dao.getJour(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    public fun favori_only(state: Boolean) {
        favori_only = state
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var tag: ViewTag
        val item = getItem(position)

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_date, null)
            tag = ViewTag()
            tag.txt_date = convertView!!.findViewById(R.id.date)
            tag.layout_noms = convertView.findViewById(R.id.layout_noms)
            convertView!!.tag = tag
            convertView!!.setBackgroundColor(Color.TRANSPARENT)
        } else {
            // A recycled row already carries its holder, so the view lookups above are skipped.
            tag = convertView!!.tag as ViewTag
        }
        val txt_date = tag.txt_date!!
        txt_date.text = item.toString()

        // Recycled rows still hold the previous day's name views, which would otherwise pile up
        // under the new ones.
        tag.layout_noms!!.removeAllViews()

        if (item.fetes != null) {
            // The first name of the day is shown larger and in bold
            var i = 0
            for (f in item.fetes!!) {
                if (!favori_only or f.isFavori) {
                    val nouv = TextView(context)
                    nouv.textSize = if (i == 0) 20f else 16f
                    if (i == 0) nouv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    nouv.text = f.toString()
                    nouv.setTextColor(if (f.isFavori) color_favori else color_nom)
                    tag.layout_noms!!.addView(nouv)
                    // Storing the fête on its view lets the long-click code find which name was
                    // pressed.
                    nouv.tag = f

                    nouv.setOnLongClickListener { v ->
                        val fete = v.tag as Fete

                        // The cast in the other branch assumes the adapter was built with a
                        // MainActivity as context.
                        if (!fete.isPerso()) {
                            dao.setFavori(fete, !fete.isFavori)
                        } else {
                            (context as MainActivity).show_ModifDialog(fete)
                        }
                        // Returning true marks the long press as handled, so no regular click
                        // follows it.
                        true
                    }

                }
                // i rises for hidden names too, so under the favourites filter the large bold
                // style appears only if the day's first name is itself a favourite.
                i++
            }
        }

        // Set on every bind so a reused row does not keep the highlight of the day it showed
        // before.
        if (item.isToday()) convertView.setBackgroundColor(color_today) else convertView.setBackgroundColor(
            color_not_today
        )

        return convertView
    }

    private inner class ViewTag {
        internal var txt_date: TextView? = null
        internal var layout_noms: LinearLayout? = null
    }
}
