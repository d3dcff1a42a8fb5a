/*
 * Installed under the WidgetActivity subcomponent, this module generates the injector for
 * FragmentWidget.
 */
package com.zenvenix.fetes_a_souhaiter.dagger

import com.zenvenix.fetes_a_souhaiter.fragment.FragmentWidget

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class WidgetModule {
    @ContributesAndroidInjector
    abstract fun fragmentWidget(): FragmentWidget

}
