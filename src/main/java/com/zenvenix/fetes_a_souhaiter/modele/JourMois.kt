/*
 * Day of the year kept as day, month and an ordinal j. The ordinal is counted on a fixed 366-day
 * year in which February always has 29 days, so a given day and month map to the same j in every
 * year. Constructors and the set methods convert between (jour, mois) and j, and equality and
 * ordering use only j. The companion builds instances from an ordinal, a day and month, today's
 * date or a "day/month" string, and supplies French month names.
 */
package com.zenvenix.fetes_a_souhaiter.modele

import java.util.Calendar

open class JourMois: Comparable<JourMois> {
    var jour = 0
        private set
    var mois = 0
        private set
    var j /* Entre 1 et 365/366 */
            = 0
        private set
    /**
     * Calendar months count from 0, hence the +1.
     */
    constructor() {
        val cal = Calendar.getInstance()
        set(cal[Calendar.DATE], cal[Calendar.MONTH] + 1)
    }

    constructor(j: Int) {
        set(j)
    }

    constructor(jour: Int, mois: Int) {
        set(jour, mois)
    }

    constructor(jm: JourMois) {
        jour = jm.jour
        mois = jm.mois
        j = jm.j
    }

    fun isToday(): Boolean {
        return this == today()
    }

    /**
     * Walks through the months, taking off each one's length until the rest fits, for j from 1 to
     * 366; e.g. 61 loses 31 for January and 29 for February, leaving 1 March.
     */
    fun set(jour: Int) {
        var jour = jour
        j = jour

        var mois = 0
        run {
            var c = true
            var m = 1
            while (c) {
                when (m) {
                    1, 3, 5, 7, 8, 10, 12 -> if (jour <= 31) {
                        mois = m
                        c = false
                    } else
                        jour -= 31
                    2 -> if (jour <= 29) {
                        mois = 2
                        c = false
                    } else
                        jour -= 29
                    4, 6, 9, 11 -> if (jour <= 30) {
                        mois = m
                        c = false
                    } else
                        jour -= 30
                    else -> continue
                }
                m++
            }
        }
        this.jour = jour
        this.mois = mois
    }

    /**
     * Adds the lengths of the earlier months to the day, e.g. 1 March gives 1 + 31 + 29 = 61; the
     * inputs are not checked.
     */
    operator fun set(jour: Int, mois: Int) {
        var i = 1
        var j = jour
        if (i < mois)
            do {
                j += nbre_jour_mois(i++)
            } while (i < mois)
        this.j = j
        this.jour = jour
        this.mois = mois
    }

    override fun toString(): String {
        return jour.toString() + " " + string_mois(mois)
    }

    /**
     * Only j is compared, so a JourFetes equals a plain JourMois on the same day.
     */
    override fun equals(other: Any?): Boolean {
        return other is JourMois && other.j == j
    }

    override fun compareTo(other: JourMois): Int {
        return j.compareTo(other.j)
    }

    companion object {
        val MOIS = arrayOf("Janvier", "Février", "Mars", "Avril", "Mai", "Juin", "Juillet", "Août", "Septembre", "Octobre", "Novembre", "Décembre")

        operator fun get(j: Int): JourMois {
            return JourMois(j)
        }

        operator fun get(jour: Int, mois: Int): JourMois {
            return JourMois(jour, mois)
        }

        fun today(): JourMois {
            return JourMois()
        }

        operator fun get(date: String): JourMois? {
            // Trailing empty parts are dropped, so "15/8/" still gives two parts; any other number
            // of parts, or a part that is not a number, yields null.
            val list = date.split("/".toRegex()).dropLastWhile { it.isEmpty() }
            var jm: JourMois? = null
            if (list.size == 2)
                try {
                    jm = JourMois(Integer.parseInt(list[0]), Integer.parseInt(list[1]))
                } catch (ignored: NumberFormatException) {
                }

            return jm
        }

        fun string_mois(mois: Int): String {
            // Expects mois from 1 to 12.
            return MOIS[mois - 1]
        }

        /**
         * February is fixed at 29 days, matching set(jour); any other value gives 0.
         */
        fun nbre_jour_mois(m: Int): Int {
            var nbre = 0
            when (m) {
                1, 3, 5, 7, 8, 10, 12 -> nbre = 31
                2 -> nbre = 29
                4, 6, 9, 11 -> nbre = 30
            }
            return nbre
        }
    }
}
