/*
 * Counts the fêtes in a list whose isFavori flag is set; an empty list gives 0.
 */
@file:JvmName("FeteKt")

package com.zenvenix.fetes_a_souhaiter.modele

fun count_favori(fetes: List<Fete>): Int {
    var k=0
    for (f in fetes)
        if (f.isFavori) k++
    return k
}
