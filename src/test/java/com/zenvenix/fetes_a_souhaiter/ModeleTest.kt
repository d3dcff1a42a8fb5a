/*
 * Tests of the model with no Android runtime: JourMois numbering of a 366-day year and its parsing
 * of "day/month" text, the order of Fete by name, ages of personal fêtes, and the helpers that
 * join the names of a list.
 */
package com.zenvenix.fetes_a_souhaiter

import com.zenvenix.fetes_a_souhaiter.modele.Fete
import com.zenvenix.fetes_a_souhaiter.modele.JourMois
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Calendar

/** The rules the lists rest on: the 366-day year, dates typed as text, and the name order. */
class ModeleTest {
    @Test
    fun dayNumbers() {
        for (j in 1..366) {
            val jm = JourMois.get(j)
            // Every day number from 1 to 366 must come back from its day and month.
            assertEquals(j, JourMois.get(jm.jour, jm.mois).j)
        }
        assertEquals(60, JourMois.get("29/2")!!.j)
        // 1 March is day 61 in every year, because the numbering always counts 29 February.
        assertEquals(61, JourMois.get(1, 3).j)
        assertEquals("31 Décembre", JourMois.get(366).toString())
        // A trailing slash is accepted: 31 + 29 + 15 = 75.
        assertEquals(75, JourMois.get("15/3/")!!.j)
        assertNull(JourMois.get("15 mars"))
        assertNull(JourMois.get("x/3"))
    }

    @Test
    fun namesAndAges() {
        val jour = JourMois.get(1)
        // The order ignores case and accents: Edmond, then élodie, then Éric, all before Zoé.
        val noms = listOf("Zoé", "élodie", "Éric", "Edmond", "Agnès").map { Fete(it, jour) }.sorted().map { it.nom }
        assertEquals(listOf("Agnès", "Edmond", "élodie", "Éric", "Zoé"), noms)
        val perso = Fete("Zoé", jour, 2000)
        assertEquals("Zoé (${Calendar.getInstance()[Calendar.YEAR] - 2000} ans)", perso.toString())
        // With a given year, the age is that year less the birth year: 2026 - 2000 = 26.
        assertEquals("Zoé (26 ans)", perso.toString(2026))
        // Paul falls on the day after today; j % 366 + 1 turns 366 into 1.
        val today = listOf(Fete("Marie", JourMois.today()), Fete("Zoé", JourMois.today()), Fete("Paul", JourMois.get(JourMois.today().j % 366 + 1)))
        assertEquals("Marie - Zoé - Paul", list_fetes(today, " - "))
        // Only the fêtes of today are kept, less the given name, so Marie and Paul drop out.
        assertEquals("Zoé", list_fetes_today(today, "\n", "Marie"))
    }
}
