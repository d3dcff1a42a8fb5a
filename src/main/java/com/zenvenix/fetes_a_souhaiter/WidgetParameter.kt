/*
 * Holds the widget's look and can load it from and save it to SharedPreferences under widget_
 * keys. type selects the background: 0 is a solid color1, 1 is a top-to-bottom gradient from
 * color1 to color2, and 2 is an image. Other fields hold the text colours, text size, alpha
 * percentage, the saturation and brightness adjustments, and the nouveau flag. The secondary
 * constructors derive variants from a single colour, a colour pair, an image name or another
 * instance. saveImage writes a processed image to widget.png in internal storage, and
 * getBackground prefers that file over the asset for type 2, so saveImage must run after the image
 * or its adjustments change for the background to show them.
 */
package com.zenvenix.fetes_a_souhaiter

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import java.io.File
import java.io.IOException
import java.io.InputStream

class WidgetParameter {
    var type: Int
    var color1: Int = 0
    var color2: Int = 0
    var color_main: Int = 0
    var color_favoris: Int = 0
    var image: String? = null
    var image_saturation: Int = 0
    var image_luminosite: Int = 0
    var textSize = 18f
    var transparence = 100
    var nouveau: Boolean = false

    /**
     * Defaults apply when a key is absent; here textSize defaults to 19 rather than the field's
     * 18, and nouveau defaults to true.
     */
    constructor(preferences: SharedPreferences) {
        type = preferences.getInt("widget_type", 1)
        color1 = preferences.getInt("widget_color1", -0xb4f001)
        color2 = preferences.getInt("widget_color2", -0xe2b1af)
        color_main = preferences.getInt("widget_color_main", Color.RED)
        color_favoris = preferences.getInt("widget_color_favoris", Color.WHITE)
        image = preferences.getString("widget_image", "widget1.png")
        textSize = preferences.getFloat("widget_text_size", 19f)
        transparence = preferences.getInt("widget_transparence", 92)
        image_saturation = preferences.getInt("widget_saturation", 0)
        image_luminosite = preferences.getInt("widget_luminosite", 0)
        nouveau = preferences.getBoolean("widget_nouveau", true)
    }

    /**
     * Copies every field except nouveau, which keeps its initial false.
     */
    constructor(parameter: WidgetParameter) {
        type = parameter.type
        color1 = parameter.color1
        color2 = parameter.color2
        color_main = parameter.color_main
        color_favoris = parameter.color_favoris
        transparence = parameter.transparence
        image_saturation = parameter.image_saturation
        image_luminosite = parameter.image_luminosite
        textSize = parameter.textSize
        image = parameter.image
    }

    /**
     * Builds a solid-colour background, type 0; all other fields keep their declared initial
     * values, such as textSize 18 and transparence 100.
     */
    constructor(color: Int) {
        type = 0
        color1 = color
    }

    /**
     * Builds a gradient background, type 1, from color1 at the top to color2 at the bottom.
     */
    constructor(color1: Int, color2: Int) {
        type = 1
        this.color1 = color1
        this.color2 = color2
    }

    /**
     * Same as the copy constructor but with type replaced, and nouveau again left false.
     */
    constructor(type: Int, parameter: WidgetParameter) {
        this.type = type
        color1 = parameter.color1
        color2 = parameter.color2
        color_main = parameter.color_main
        color_favoris = parameter.color_favoris
        transparence = parameter.transparence
        image_saturation = parameter.image_saturation
        image_luminosite = parameter.image_luminosite
        textSize = parameter.textSize
        image = parameter.image
    }

    /**
     * Keeps the background but replaces both text colours; size, transparence and the adjustments
     * return to their initial values.
     */
    constructor(parameter: WidgetParameter, color_main: Int, color_favoris: Int) {
        type = parameter.type
        color1 = parameter.color1
        color2 = parameter.color2
        image = parameter.image
        this.color_main = color_main
        this.color_favoris = color_favoris
    }

    /**
     * Builds an image background, type 2, named by the asset file under Widget/.
     */
    constructor(image: String) {
        type = 2
        this.image = image
    }

    /**
     * With no adjustment and a bundled image, widget.png is deleted so getBackground falls back to
     * the asset. Otherwise the source is decoded, from widget_perso.png for "perso" or from the
     * asset, adjusted if needed, and written to widget.png. A "perso" image with no adjustment is
     * copied unchanged. A failed read is ignored and leaves any earlier widget.png in place.
     */
    fun saveImage(context: Context) {
        if (image_saturation == 0 && image_luminosite == 0 && image != "perso") {
            val file = File(context.filesDir, "widget.png")
            file.delete()
        } else {
            var bitmap: Bitmap? = null
            try {
                val stream: InputStream
                if (image == "perso") {
                    stream = context.openFileInput("widget_perso.png")
                } else {
                    stream = context.assets.open("Widget/" + image!!)
                }
                // decodeStream yields null for undecodable data, which the null check below skips.
                bitmap = BitmapFactory.decodeStream(stream)
                stream.close()
            } catch (e: IOException) {
            }

            if (bitmap != null) {
                val adjust = !(image_saturation == 0 && image_luminosite == 0)
                val result = if (adjust) update_bitmap(bitmap) else bitmap

                try {
                    val stream = context.openFileOutput("widget.png", Context.MODE_PRIVATE)
                    result.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    stream.flush()
                    stream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // Without adjustment result is the same object as bitmap, so it is recycled only
                // once.
                if (adjust) {
                    bitmap.recycle()
                }
                result.recycle()
            }
        }
    }

    /**
     * Works on a mutable ARGB_8888 copy, so source is left unchanged. For each pixel in HSV, a
     * positive percentage moves saturation or value toward 1 by that share of the remaining gap,
     * and a negative one scales it down. For example, saturation 0.4 at +50 becomes 0.4 + 0.6 *
     * 0.5 = 0.7, and at -50 becomes 0.4 * 50 / 100 = 0.2.
     */
    fun update_bitmap(source: Bitmap): Bitmap {
        val image = source.copy(Bitmap.Config.ARGB_8888, true)

        val pixels = IntArray(image.width * image.height)
        val hsv = FloatArray(3)
        image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
        for (i in pixels.indices) {
            Color.colorToHSV(pixels[i], hsv)
            if (image_saturation > 0) {
                hsv[1] += (1 - hsv[1]) * image_saturation / 100f
            } else {
                hsv[1] = hsv[1] * (100 + image_saturation) / 100f
            }
            if (image_luminosite > 0) {
                hsv[2] += (1 - hsv[2]) * image_luminosite / 100f
            } else {
                hsv[2] = hsv[2] * (100 + image_luminosite) / 100f
            }
            // HSVToColor without an alpha argument returns fully opaque colours, so source alpha
            // does not carry over.
            pixels[i] = Color.HSVToColor(hsv)
        }
        image.setPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
        return image
    }

    /**
     * The width and height are truncated to int, and createBitmap needs both to be at least 1.
     * Drawing is clipped to a rounded rectangle inset 3 dp with a 7 dp radius. An unknown type
     * leaves the inside transparent. The grey 8 dp stroke follows the same clipped path, so only
     * its inner half is visible.
     */
    fun getBackground(context: Context, width: Float, height: Float): Bitmap {
        val image = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
        val paint = Paint()
        val canvas = Canvas(image)

        val path = Path()
        // Pixels per dp as given by dipToPixels for 1 dp; at 2 it gives a 6 px inset, a 14 px
        // radius and a 16 px stroke.
        val density = dipToPixels(context, 1f)
        val rect = RectF(3 * density, 3 * density, width - 3 * density, height - 3 * density)
        path.addRoundRect(rect, 7 * density, 7 * density, Path.Direction.CW)
        canvas.clipPath(path)

        when (type) {
            0 -> canvas.drawColor(color1)
            1 -> {
                val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color1, color2))
                gradient.gradientType = GradientDrawable.LINEAR_GRADIENT
                gradient.setBounds(0, 0, width.toInt(), height.toInt())
                gradient.draw(canvas)
            }
            2 -> {
                var background: Bitmap? = null
                try {
                    val stream: InputStream
                    // The widget.png written by saveImage takes precedence over the bundled asset.
                    if (context.getFileStreamPath("widget.png").exists()) {
                        stream = context.openFileInput("widget.png")
                    } else {
                        stream = context.assets.open("Widget/" + this.image!!)
                    }
                    background = BitmapFactory.decodeStream(stream)
                    stream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (background != null)
                    // The image is stretched to the full bitmap without keeping its aspect ratio.
                    canvas.drawBitmap(background, null, RectF(0f, 0f, width, height), paint)
            }
        }

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 8 * density
        paint.color = Color.rgb(70, 70, 70)
        canvas.drawPath(path, paint)
        return image
    }


    /**
     * Only fills the editor, so the caller must apply or commit it; a null image leaves the stored
     * widget_image untouched.
     */
    fun save(editor: SharedPreferences.Editor) {
        editor.putInt("widget_type", type)
        editor.putInt("widget_color1", color1)
        editor.putInt("widget_color2", color2)
        image?.let { editor.putString("widget_image", it) }
        editor.putInt("widget_color_main", color_main)
        editor.putInt("widget_color_favoris", color_favoris)
        editor.putFloat("widget_text_size", textSize)
        editor.putInt("widget_transparence", transparence)
        editor.putInt("widget_saturation", image_saturation)
        editor.putInt("widget_luminosite", image_luminosite)
        editor.putBoolean("widget_nouveau", nouveau)
    }
}
