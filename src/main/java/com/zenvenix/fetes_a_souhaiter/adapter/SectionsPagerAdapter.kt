package com.zenvenix.fetes_a_souhaiter.adapter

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

    override fun getCount(): Int {
        return fragments.size
    }
}
