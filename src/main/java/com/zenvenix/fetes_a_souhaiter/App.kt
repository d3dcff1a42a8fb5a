/*
 * Builds the Dagger component, with this application as the context, which supplies dependencies
 * to injected Android classes such as the receiver.
 */
package com.zenvenix.fetes_a_souhaiter

import com.zenvenix.fetes_a_souhaiter.dagger.DaggerAppComponent
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

class App : DaggerApplication(){

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return DaggerAppComponent.builder()
            .context(this)
            .create(this)
    }
}
