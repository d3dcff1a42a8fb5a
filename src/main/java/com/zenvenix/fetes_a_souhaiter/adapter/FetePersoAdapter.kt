/*
 * Narrows the inherited list to personal fêtes only; both overrides ignore the favourites flag, so
 * favori_only merely forces a redraw here.
 */
package com.zenvenix.fetes_a_souhaiter.adapter

import android.content.Context
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.modele.Fete

class FetePersoAdapter(context: Context, dao: DAO) : FeteAdapter(context, dao) {

    override fun getCount(): Int {
        return dao.nbreFetePerso()
    }

    override fun getItem(position: Int): Fete {
        return dao.getFetePerso(position)
    }
}
