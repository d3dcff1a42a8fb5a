/*
 * Shows one full-screen WebView that loads the address passed in the "url" extra, and throws if
 * that extra is missing.
 */
package com.zenvenix.fetes_a_souhaiter.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

class AideActivity : AppCompatActivity() {
    private lateinit var webView : WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.loadUrl(intent.getStringExtra("url")!!)
        setContentView(webView)
    }
}
