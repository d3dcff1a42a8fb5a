/*
 * Holds one mutable Int, `chargement`, set by the constructor.
 */
package com.zenvenix.fetes_a_souhaiter

class ProgressChargement{
    var chargement=0
    constructor(chargement:Int){
        this.chargement=chargement
    }
}
