/*
 * Hosts the preference fragment as the activity's entire content view, with no layout file of its
 * own.
 */
package com.zenvenix.fetes_a_souhaiter.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentPreference

/**
 * Shows the preference screen that FragmentPreference builds.
 */
class Preference_Activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replace rather than add, so on recreation the restored fragment is swapped out instead
        // of a second one stacking over it.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, FragmentPreference()).commit()
    }
}
