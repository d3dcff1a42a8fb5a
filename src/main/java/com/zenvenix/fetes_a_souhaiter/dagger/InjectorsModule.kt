/*
 * Declares which Android components get a Dagger-generated subcomponent for member injection: four
 * activities, TestReceiver and Widget. The MainActivity subcomponent also installs MainModule, and
 * the WidgetActivity one installs WidgetModule. Fragments hosted by those activities therefore get
 * injectors as child subcomponents and see both the activity's bindings and the app-wide ones.
 */
package com.zenvenix.fetes_a_souhaiter.dagger

import com.zenvenix.fetes_a_souhaiter.TestReceiver
import com.zenvenix.fetes_a_souhaiter.Widget
import com.zenvenix.fetes_a_souhaiter.activity.ExportActivity
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.activity.TodayActivity
import com.zenvenix.fetes_a_souhaiter.activity.WidgetActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class InjectorsModule {

    @ContributesAndroidInjector(modules = [(MainModule::class)])
    abstract fun mainActivity(): MainActivity

    @ContributesAndroidInjector(modules = [(WidgetModule::class)])
    abstract fun widgetActivity(): WidgetActivity

    @ContributesAndroidInjector
    abstract fun todayActivity(): TodayActivity

    @ContributesAndroidInjector
    abstract fun exportActivity(): ExportActivity


    @ContributesAndroidInjector
    abstract fun testReceiver(): TestReceiver


    @ContributesAndroidInjector
    abstract fun widget(): Widget

}
