/*
 * Shows a cancelable help dialog that loads the bundled HTML help page into a WebView, offers a
 * button that opens the same page in AideActivity, and has a checkbox. Each time the dialog is
 * cancelled, the opposite of the checkbox state is stored under "show_aide" in the default shared
 * preferences.
 */
package com.zenvenix.fetes_a_souhaiter.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.activity.AideActivity

@Suppress("DEPRECATION")
class AideDialog(context: Context) : Dialog(context), View.OnClickListener, DialogInterface.OnCancelListener {

    private val webview: WebView
    private val checkbox: CheckBox

    init {
        setContentView(R.layout.dialog_aide)

        findViewById<View>(R.id.close_button).setOnClickListener(this)
        findViewById<View>(R.id.btn_full_screen).setOnClickListener(this)

        checkbox = findViewById(R.id.checkbox)

        webview = findViewById(R.id.webview)
        // The page starts loading during construction, before the dialog is shown.
        webview.loadUrl(FICHIER_AIDE)

        setTitle("Aide")
        setCancelable(true)
        // The close button also calls cancel(), so closing with the button and with back both
        // reach onCancel and save the preference.
        setOnCancelListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_button -> {
                cancel()
            }

            R.id.btn_full_screen -> {
                val intent = Intent(context, AideActivity::class.java)
                intent.putExtra("url", FICHIER_AIDE)
                // The dialog stays open under the activity, and the activity receives the page
                // through the "url" extra.
                context.startActivity(intent)
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPref.edit()
        // A checked box means the help should stop appearing. For example, checked gives show_aide
        // = false, and unchecked gives true.
        editor.putBoolean("show_aide", !checkbox.isChecked)
        // commit() writes synchronously, so the value is saved before onCancel returns.
        editor.commit()
    }

    companion object {
        val FICHIER_AIDE: String = "file:///android_asset/Aide/aide.html"
    }
}
