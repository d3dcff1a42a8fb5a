/*
 * A fête on a calendar day, possibly a favourite and possibly carrying a birth year. Fêtes sort by
 * name after it passes through replace, and their text adds the age in years when a birth year is
 * set.
 */
package com.zenvenix.fetes_a_souhaiter.modele

import com.zenvenix.fetes_a_souhaiter.replace

import java.util.Calendar

class Fete(var nom: String, var jour: JourMois, var isFavori: Boolean = false, var annee_anniversaire: Int? = null): Comparable<Fete>{
    /**
     * Fêtes built with a birth year through this constructor are always favourites.
     */
    constructor(nom: String, jour: JourMois, annee_anniversaire: Int?) : this(nom, jour, true, annee_anniversaire)

    /**
     * The user's own fête, with or without a birth year: the DAO marks those without one.
     */
    var perso = annee_anniversaire != null

    fun isPerso(): Boolean {
        return perso
    }

    val jourFetes: JourFetes?
        get() = if (jour is JourFetes) jour as JourFetes else null

    override fun compareTo(another: Fete): Int {
        return nom_replace().compareTo(another.nom_replace())
    }

    fun nom_replace(): String {
        return replace(nom)
    }

    override fun toString(): String {
        return if (annee_anniversaire == null) nom else "$nom (${Calendar.getInstance()[Calendar.YEAR] - annee_anniversaire!!} ans)"
    }

    /**
     * Same as toString, but computes the age from the given year rather than the current one.
     */
    fun toString(year: Int): String {
        return if (annee_anniversaire == null) nom else "$nom (${year - annee_anniversaire!!} ans)"
    }
}
