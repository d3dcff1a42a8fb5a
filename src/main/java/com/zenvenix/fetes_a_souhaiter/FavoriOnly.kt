/*
 * Holds one mutable Boolean, `favori_only`, set by the constructor.
 */
package com.zenvenix.fetes_a_souhaiter

class FavoriOnly {
    var favori_only=false
    constructor(favori_only:Boolean){
        this.favori_only=favori_only
    }
}
