// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it holds only the
// members that loadAd calls, and no ad ever loads, so the banner layout stays hidden.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

class AdSize private constructor() {
    companion object {
        val BANNER = AdSize()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
}

class AdView(context: Context) : View(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /** There is no ad service: nothing loads and onAdLoaded is never called. */
    fun loadAd(request: AdRequest) {}
}
