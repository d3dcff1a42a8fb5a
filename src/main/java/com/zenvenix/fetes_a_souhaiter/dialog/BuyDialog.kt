/*
 * Builds an "Info" dialog that shows a caller-supplied message with two buttons. Constructing the
 * dialog displays it right away. One button opens a store page through an ACTION_VIEW intent with
 * a market: URI, and the other cancels the dialog.
 */
package com.zenvenix.fetes_a_souhaiter.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zenvenix.fetes_a_souhaiter.R

class BuyDialog(context: Context, message: String) : Dialog(context), View.OnClickListener {

    private val txt_message: TextView
    private val button_buy: Button
    private val button_ok: Button

    init {
        setContentView(R.layout.layout_buy)

        txt_message = findViewById(R.id.message)
        txt_message.text = message

        button_buy = findViewById(R.id.button_buy)
        button_ok = findViewById(R.id.button_ok)

        button_buy.setOnClickListener(this)
        button_ok.setOnClickListener(this)

        setTitle("Info")
        // Calling show() in init means that creating a BuyDialog also displays it, so callers need
        // no separate show().
        show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_buy -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenvenix.fetes_a_souhaiter_plus"))
                // The dialog stays open behind the store page. Only the OK button closes it.
                context.startActivity(intent)
            }

            R.id.button_ok -> cancel()
        }
    }
}
