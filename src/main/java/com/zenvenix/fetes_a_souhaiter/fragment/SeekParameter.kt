/*
 * Named setting holding an integer position, valeur, which subclasses turn into a float through
 * getValeur; reading nom gives the base name, then " : ", then that formatted value.
 */
package com.zenvenix.fetes_a_souhaiter.fragment

abstract class SeekParameter(nom: String): Parameter(nom) {
    var valeur = 0
    override var nom: String
        get() = super.nom + " : " + getStringValeur(getValeur(valeur))
        set(value) {
            super.nom = value
        }

    val valeur_float: Float
        get() = getValeur(valeur)

    abstract fun getValeur(value: Int): Float
    open fun getStringValeur(value: Float): String {
        return value.toString()
    }
}
