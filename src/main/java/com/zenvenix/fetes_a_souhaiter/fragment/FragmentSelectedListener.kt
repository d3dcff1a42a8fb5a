/*
 * Callback telling a fragment whether it has become selected or deselected.
 */
package com.zenvenix.fetes_a_souhaiter.fragment

interface FragmentSelectedListener {
    fun onFragmentSelected(selected: Boolean)
}
