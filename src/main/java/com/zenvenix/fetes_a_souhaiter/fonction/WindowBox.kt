/*
 * Shows a floating overlay while a list scrolls, with text taken from the first visible item, and
 * hides it after a pause. The constructor inflates the layout, adds it invisible to the window
 * manager, and collects the TextViews in the order of txt_id. onScroll fills them through
 * getWindowText and restarts a 700 ms hide timer on the handler. Nothing appears until show(true)
 * is called, and destroy removes the view from the window manager.
 */
package com.zenvenix.fetes_a_souhaiter.fonction

import android.app.Activity
import android.graphics.PixelFormat.TRANSLUCENT
import android.os.Handler
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION
import android.widget.AbsListView
import android.widget.Adapter
import android.widget.LinearLayout
import android.widget.TextView

class WindowBox<T>(activity: Activity, private val adapter: Adapter, layout: Int,
                   txt_id: IntArray, private val getWindowText: (T) -> Array<String>) : AbsListView.OnScrollListener {
    private val windowManager: WindowManager
    private val windowLayout: LinearLayout
    private val windowText: Array<TextView>
    /**
     * Texts from the last scroll update. A hidden window is made visible only when the new texts
     * differ, so scrolling within a range that yields the same texts does not show it again.
     */
    private var prev: Array<String>
    private var showing_window: Boolean = false
    private var ready = false
    private val handler: Handler
    internal var mRemoveWindow: Runnable

    init {
        handler = Handler()
        this.mRemoveWindow = Runnable { removeWindow() }

        windowManager = activity.windowManager
        val layoutInflater = activity.layoutInflater
        windowLayout = layoutInflater.inflate(layout, null) as LinearLayout
        windowLayout.visibility = View.INVISIBLE

        windowText = Array(txt_id.size) { windowLayout.findViewById<TextView>(txt_id[it])!!}
        prev = Array(txt_id.size) { "" }

        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let touches and key input pass through to the
        // list beneath the overlay.
        val params = WindowManager.LayoutParams(
                WRAP_CONTENT, WRAP_CONTENT, TYPE_APPLICATION, FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCHABLE, TRANSLUCENT)

        windowManager.addView(windowLayout, params)
    }

    fun removeWindow() {
        if (showing_window) {
            showing_window = false
            windowLayout.visibility = View.INVISIBLE
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (ready && adapter.count > 0) {
            @Suppress("UNCHECKED_CAST")
            val all = getWindowText(adapter.getItem(firstVisibleItem) as T)

            if (!showing_window && !all.contentEquals(prev)) {
                showing_window = true
                windowLayout.visibility = View.VISIBLE
            }

            // getWindowText must return no more strings than txt_id has ids. If it returns fewer,
            // the remaining TextViews keep their earlier text.
            for (i in 0..all.size - 1)
                windowText[i].text = all[i]

            handler.removeCallbacks(mRemoveWindow)
            handler.postDelayed(mRemoveWindow, DELAY.toLong())

            prev = all
        }
    }

    fun show(state: Boolean) {
        ready = state
        if (!state)
            removeWindow()
    }

    fun destroy() {
        windowManager.removeViewImmediate(windowLayout)
        ready = false
    }


    companion object {

        private val DELAY = 700
    }
}
