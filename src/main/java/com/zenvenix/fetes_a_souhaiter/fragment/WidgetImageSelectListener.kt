/*
 * Handles the file explorer's image-chosen callback for FragmentWidget. It decodes
 * widget_perso.png from the app's files into the last, custom slot of widget_images and refreshes
 * the image list. It then resets saturation and luminosity to 0, saves, and redraws the preview
 * background; widget_images must already be loaded.
 */
package com.zenvenix.fetes_a_souhaiter.fragment

import android.graphics.BitmapFactory
import android.widget.BaseAdapter

import com.zenvenix.fetes_a_souhaiter.dialog.DialogFileExplorer

class WidgetImageSelectListener(private val widget: FragmentWidget) : DialogFileExplorer.OnSelectImageListener{
    override fun onSelectImage() {
        widget.widget_images!![widget.widget_images!!.size-1] =
                BitmapFactory.decodeFile(widget.activity!!.getFileStreamPath("widget_perso.png").path)
        (widget.listView_widget.adapter as BaseAdapter).notifyDataSetChanged()

        widget.widgetParameter.image_saturation = 0
        widget.widgetParameter.image_luminosite = 0
        widget.widgetParameter.saveImage(widget.activity!!)
        widget.widgetView.update_background()
    }
}
