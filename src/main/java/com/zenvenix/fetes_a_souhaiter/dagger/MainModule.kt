/*
 * Installed under the MainActivity subcomponent, this module generates injectors for three
 * fragments, each a child of that activity's subcomponent.
 */
package com.zenvenix.fetes_a_souhaiter.dagger

import com.zenvenix.fetes_a_souhaiter.fragment.FragmentDate
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFete
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFetesPerso

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class MainModule {
    @ContributesAndroidInjector
    abstract fun fragmentFete(): FragmentFete

    @ContributesAndroidInjector
    abstract fun fragmentDate(): FragmentDate

    @ContributesAndroidInjector
    abstract fun fragmentFetesPerso(): FragmentFetesPerso

}
