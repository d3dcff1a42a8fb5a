package com.zenvenix.fetes_a_souhaiter.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import dagger.android.support.DaggerFragment

/**
 * Records the last selection state passed to onFragmentSelected.
 */
abstract class MyFragment: DaggerFragment(), FragmentSelectedListener{
    protected var isSelected = false

    override fun onFragmentSelected(selected: Boolean) {
        isSelected = selected
    }
}

/**
 * The activity that hosts the fragment, null while it is not attached.
 */
val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity
