/*
 * Holds no state or behaviour; an instance carries nothing beyond its type.
 */
package com.zenvenix.fetes_a_souhaiter

class ChargementTermine() {
}
