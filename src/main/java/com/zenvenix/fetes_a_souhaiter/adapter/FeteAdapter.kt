/*
 * Supplies list rows for individual names, each with its day. Rows are read from the DAO by
 * position and switch to favourite-only queries when favori_only is set, which also redraws the
 * list. The class is open and the DAO protected, so a subclass can replace getCount and getItem
 * while keeping this row rendering. Rows are reused through a holder stored in the view's tag.
 */
package com.zenvenix.fetes_a_souhaiter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.modele.Fete

open class FeteAdapter(context: Context, dao: DAO) : BaseAdapter() {
    private var color_today: Int = 0
    private var color_not_today: Int = 0
    private var color_favori: Int = 0
    private var color_nom: Int = 0

    protected var dao: DAO
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var favori_only: Boolean = false

    init {
        this.dao = dao
        val resources = context.resources
        color_today = ResourcesCompat.getColor(resources, R.color.today, context.theme)
        color_not_today = ResourcesCompat.getColor(resources, R.color.not_today, context.theme)
        color_favori = ResourcesCompat.getColor(resources, R.color.favori, context.theme)
        color_nom = ResourcesCompat.getColor(resources, R.color.nom_nom, context.theme)
    }

    override fun getCount(): Int {
        return if (favori_only) dao.nbreFeteFavori() else dao.nbreFete()
    }

    override fun getItem(position: Int): Fete {
        return if (favori_only) dao.getFeteFavori(position) else dao.getFete(position)
    }

    /**
     * The id is just the position, so the same id points to a different fête once the filter
     * changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun favori_only(state: Boolean) {
        favori_only = state
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val tag: ViewTag
        val item = getItem(position)

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_nom, null)
            tag = ViewTag()
            tag.txt_nom = convertView!!.findViewById(R.id.nom)
            tag.txt_date = convertView.findViewById(R.id.date)
            convertView!!.tag = tag
        } else {
            // Recycled rows keep their holder, so only the text and colours are rebound below.
            tag = convertView!!.tag as ViewTag
        }

        tag.txt_nom!!.text = item.toString()
        tag.txt_date!!.text = item.jour.toString()

        // Text colour and background are set on each bind, both branches included, so a reused row
        // never keeps the favourite colour or today's highlight of its earlier item.
        tag.txt_nom!!.setTextColor(if (item.isFavori) color_favori else color_nom)
        convertView.setBackgroundColor(if (item.jour.isToday()) color_today else color_not_today)

        return convertView
    }

    private inner class ViewTag {
        internal var txt_nom: TextView? = null
        internal var txt_date: TextView? = null
    }
}
