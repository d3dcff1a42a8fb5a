/*
 * Shows two text lines, a main name and favourite names, over a background image, all inside a
 * layout inflated into this frame and styled from a WidgetParameter. setParameter sets colours,
 * text sizes and image alpha, and can rebuild the background. A layout change also rebuilds the
 * background at the view's current size. Both routes read the lateinit `parameter`, so
 * setParameter must be called before the first layout that reports a change.
 */
package com.zenvenix.fetes_a_souhaiter.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.WidgetParameter

class WidgetView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val txt_main_name: TextView
    private val txt_favori_names: TextView
    private lateinit var parameter: WidgetParameter
    private val imageView: ImageView
    private val view: ViewGroup
    var transparent = true

    /**
     * A null argument leaves the current text of that line unchanged.
     */
    fun setValeur(main_name: String?, favori_names: String?) {
        if (main_name != null) txt_main_name.text = main_name
        if (favori_names != null) txt_favori_names.text = favori_names
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) update_background()
    }

    fun setParameter(parameter: WidgetParameter, update_background: Boolean) {
        this.parameter = parameter
        if (update_background) {
            // When the view has no size yet, the background is left for onLayout to build.
            if (width > 0 && height > 0) update_background()
        }
        txt_main_name.setTextColor(parameter.color_main)
        txt_favori_names.setTextColor(parameter.color_favoris)
        txt_main_name.textSize = parameter.textSize
        // The favourites line is scaled to 16/19 of the main size, so 19 becomes 16.
        txt_favori_names.textSize = parameter.textSize * 16 / 19
        // transparence is divided by 100 to give the alpha, so 50 gives 0.5. When transparent is
        // false, the image alpha is left as it is.
        if (transparent) imageView.alpha = parameter.transparence / 100f
    }

    fun update_background() {
        val bitmap = parameter.getBackground(context, width.toFloat(), height.toFloat())
        imageView.setImageBitmap(bitmap)
    }

    fun setImage(bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
    }

    init {
        val `in` = LayoutInflater.from(context)
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives it
        // FrameLayout's default parameters.
        view = `in`.inflate(R.layout.widget, null) as ViewGroup
        txt_main_name = view.findViewById(R.id.main_name)
        txt_favori_names = view.findViewById(R.id.favori_names)
        imageView = view.findViewById(R.id.background)
        addView(view)
    }
}
