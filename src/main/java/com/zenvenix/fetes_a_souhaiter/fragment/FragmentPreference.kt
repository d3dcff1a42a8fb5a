package com.zenvenix.fetes_a_souhaiter.fragment

import android.content.SharedPreferences
import android.os.Bundle

import androidx.preference.PreferenceFragmentCompat

import com.zenvenix.fetes_a_souhaiter.createPreference

/**
 * The preference screen is built entirely by createPreference.
 */
class FragmentPreference: PreferenceFragmentCompat() {
    /** SharedPreferences holds its listeners weakly: the fragment keeps createPreference's one alive. */
    var listener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?){
        createPreference(savedInstanceState, rootKey)
    }
}
