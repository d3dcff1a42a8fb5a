/*
 * Day of the year that also holds the fêtes falling on it; when mainFete is unset, reading it
 * falls back to the first fête in the list.
 */
package com.zenvenix.fetes_a_souhaiter.modele

class JourFetes: JourMois {
    var fetes: MutableList<Fete>? = null
    var mainFete: Fete? = null
        get() {
            if (field == null) {
                if (fetes!!.size > 0)
                    field = fetes!![0]
            }
            return field
        }

    constructor(jm: JourMois, fetes: MutableList<Fete>? = null) : super(jm) {
        this.fetes = fetes
        // A non-null list must not be empty, since its first fête is read.
        mainFete = if (fetes != null) fetes[0] else null
    }

    constructor(j: Int) : super(j) {
        mainFete = null
    }

    fun init_list() {
        fetes = ArrayList()
    }

    fun addFete(f: Fete) {
        // Needs a list from the constructor or from init_list first.
        fetes!!.add(f)
    }
}
