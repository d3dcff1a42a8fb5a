/*
 * Android helpers for the ad banner and the preference screen. loadAd keeps the given layout
 * hidden until the banner reports it has loaded, then shows it. createPreference registers a
 * listener for the "show_pub" preference, loads the preference XML, fills in the about entry from
 * package info, and changes the widget entry depending on whether a widget is already placed.
 */
package com.zenvenix.fetes_a_souhaiter

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup

import androidx.preference.Preference

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zenvenix.fetes_a_souhaiter.activity.AideActivity
import com.zenvenix.fetes_a_souhaiter.activity.WidgetActivity
import com.zenvenix.fetes_a_souhaiter.dialog.BuyDialog
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentPreference

/**
 * Fonctions utilitaires selon la version.
 */

/*
 * charge une bannière publicitaire, le layout reste caché tant que la pub n'est pas chargée
 */
fun Context.loadAd(layout: ViewGroup) {
    // Hidden first, so no empty space shows if the ad never loads.
    layout.visibility = View.GONE
    val mAdView = AdView(this)
    mAdView.adSize = AdSize.BANNER
    mAdView.adUnitId = getString(R.string.code_admob)

    mAdView.loadAd(AdRequest.Builder().build())
    // The listener is set after loadAd is called, and it only makes the layout visible.
    mAdView.adListener = object : AdListener() {
        override fun onAdLoaded() {
            // la pubicité est chargé, affichage de la pub
            layout.visibility = View.VISIBLE
        }
    }
    layout.addView(mAdView)
}

fun FragmentPreference.createPreference(savedInstanceState: Bundle?, rootKey: String?) {
    // The listener is also kept in the fragment's listener property, because registered listeners
    // are held only weakly by SharedPreferences.
    PreferenceManager.getDefaultSharedPreferences(activity)
            .registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener { prefs: SharedPreferences?, s: String? ->
                if (s == "show_pub") {
                    // The default is true, so ads count as shown when the key is missing.
                    val show_pub = prefs!!.getBoolean("show_pub", true)
                    // Only the free flavor reacts: turning ads off opens the purchase dialog with
                    // the ad message. Any failure while doing so is printed.
                    if (BuildConfig.FLAVOR == "free") {
                        if (!show_pub) {
                            try {
                                val msg_pub = getString(R.string.msg_pub)
                                BuyDialog(context!!, msg_pub)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }.also { listener = it })
    addPreferencesFromResource(R.xml.prefs)

    //mise à jour du nom de la version
    var version: String? = ""
    try {
        // If the package cannot be found, the version text falls back to an empty string.
        version = activity!!.packageManager.getPackageInfo(activity!!.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        version = ""
    }
    val about = "A propos de " + getString(R.string.app_name)
    findPreference<Preference>("about")?.setTitle(about)
    // The summary holds the version name, the date string resource and the package name on a
    // second line.
    findPreference<Preference>("about")?.setSummary("Version $version   (" + getString(R.string.date_version) + ")\n"
            + "Package :  " + activity!!.applicationInfo.packageName)

    // mise à jour du titre du widget
    val widgets = AppWidgetManager.getInstance(activity)
            .getAppWidgetIds(ComponentName(context!!, Widget::class.java))
    // With no widget placed, the entry asks to add one, and a click opens the widget help page.
    if (widgets.isEmpty()) {
        findPreference<Preference>("widget")?.setTitle("Ajouter le Widget")
        findPreference<Preference>("widget")?.setOnPreferenceClickListener {
            val aide = Intent(context, AideActivity::class.java)
            aide.putExtra("url", "file:///android_asset/Aide/aide_widget.html")
            startActivity(aide)
            // Returning true marks the click as handled.
            true
        }
    } else {
        findPreference<Preference>("widget")?.setOnPreferenceClickListener {
            // With at least one widget placed, a click opens the widget activity instead.
            startActivity(Intent(context, WidgetActivity::class.java))
            true
        }
    }
}
