package com.zenvenix.fetes_a_souhaiter.dagger

import android.content.Context

import com.zenvenix.fetes_a_souhaiter.App

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

/**
 * Application graph: its singletons come from AppModule, and InjectorsModule adds the injectors of
 * the activities, the receiver and the widget.
 */
@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class, InjectorsModule::class])
interface AppComponent : AndroidInjector<App> {

    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<App>() {
        @BindsInstance
        abstract fun context(context: Context): Builder
    }
}
