package com.zenvenix.fetes_a_souhaiter.adapter

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentDate
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFete
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFetesPerso
import com.zenvenix.fetes_a_souhaiter.fragment.MyFragment

class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Array order fixes tab positions: days first, then names, then personal names.
     */
    private val fragments = arrayOf<MyFragment>(FragmentDate(), FragmentFete(), FragmentFetesPerso())

    override fun getItem(position: Int): MyFragment {
        // Positions outside 0 to 2 throw.
        return fragments[position]
    }

    /**
     * After a restore the fragment manager hands back the fragments it kept, and those are the
     * ones shown, so they take their place here.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position).also { fragments[position] = it as MyFragment }
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
