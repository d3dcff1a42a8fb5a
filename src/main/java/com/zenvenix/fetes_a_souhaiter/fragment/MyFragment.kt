/*
 * Base for Dagger-injected fragments; it keeps in isSelected the last value passed to
 * onFragmentSelected.
 */
package com.zenvenix.fetes_a_souhaiter.fragment

import dagger.android.support.DaggerFragment

abstract class MyFragment: DaggerFragment(), FragmentSelectedListener{
    protected var isSelected = false

    override fun onFragmentSelected(selected: Boolean) {
        isSelected = selected
    }
}
