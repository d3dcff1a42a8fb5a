/*
 * Abstract Parameter whose subclasses hold a color, read and set as an Int.
 */
package com.zenvenix.fetes_a_souhaiter.fragment

abstract class ColorParameter(nom: String) : Parameter(nom) {
    abstract fun getColor(): Int
    abstract fun setColor(color: Int)
}
