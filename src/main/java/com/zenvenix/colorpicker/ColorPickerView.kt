/*
 * Draws a colour picker made of a hue strip in the top third of the view and an 8 by 2 grid of
 * palette buttons in the lower two thirds, and reports the picked colour to a listener. The picked
 * colour is the hue `selection` combined with the saturation and value stored for the button at
 * `x_selected`, `y_selected`. A touch changes one of these, notifies the listener and redraws.
 * `setColor` works the other way, matching a colour to the nearest hue and button. `onLayout` must
 * build the two marker paths before `onDraw` can place them.
 */
package com.zenvenix.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.zenvenix.fetes_a_souhaiter.dipToPixels

class ColorPickerView(context: Context, attrs: AttributeSet): View(context, attrs){
    private val path1: Path = Path()
    private val path2: Path = Path()
    private val paint: Paint = Paint()
    /**
     * True while a gesture that began in the hue strip is still going, so MOVE and UP events keep
     * setting the hue instead of selecting buttons.
     */
    private var change_teinte: Boolean = false
    /**
     * Hue as a fraction from 0 to 1 across the strip; times 360 gives degrees.
     */
    private var selection: Float = 0.0f
    /**
     * Selected button column, 0 to 7; `y_selected` is its row, 0 or 1.
     */
    private var x_selected: Int = 0
    private var y_selected: Int = 0
    /**
     * Seven dp in pixels, used both as the strip's side and top margins and as the size of the
     * marker triangles.
     */
    private var height_marge: Float = 0f
    private var onColorChangeListener: OnColorChangeListener? = null

    fun getColor(): Int {
        return getColorButton(x_selected, y_selected)
    }

    /**
     * Hue is taken directly, so 180° becomes selection 0.5, while saturation and value snap to the
     * button with the smallest summed difference; the listener is not called.
     */
    fun setColor(color: Int) {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)

        selection = hsv[0] / 360.0f
        var best_difference = -1.0f

        // The outer `y` runs over columns and the inner `x` over rows, which is why the names swap
        // in the call and the assignments below.
        for (y in 0..7) {
            for (x in 0..1) {
                val svColorsStoreInButton = getSVButton(y, x)
                val difference = Math.abs(svColorsStoreInButton[0] - hsv[1]) + Math.abs(svColorsStoreInButton[1] - hsv[2])
                // -1 means no candidate yet; a later button replaces the best only when strictly
                // closer, so ties keep the earliest column and row.
                if (best_difference >= 0 && best_difference <= difference) continue
                x_selected = y
                y_selected = x
                best_difference = difference
            }
        }
        invalidate()
    }

    init {
        height_marge = dipToPixels(context, 7f)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        path1.reset()
        path2.reset()
        // A triangle with its base on the top edge and its tip pointing down by `height_marge`,
        // centred on x = 0 so `onDraw` can translate it to the hue position.
        path1.moveTo(0.0f, height_marge)
        path1.lineTo(-height_marge / 2.0f, 0.0f)
        path1.lineTo(height_marge / 2.0f, 0.0f)
        // A mirror triangle on the lower edge of the strip, at `height / 3`, pointing up.
        path2.moveTo(0.0f, ((height / 3).toFloat() - height_marge))
        path2.lineTo(-height_marge / 2.0f, (height / 3).toFloat())
        path2.lineTo(height_marge / 2.0f, (height / 3).toFloat())
    }

    fun setOnColorChangeListener(onColorChangeListener: OnColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener
    }

    fun getColor(teinte_select: Float): Int {
        val hsv = floatArrayOf(teinte_select * 360, 1.0f, 1.0f)
        return Color.HSVToColor(hsv)
    }

    fun HSVToColor(h: Float, s: Float, v: Float): Int {
        val hsv = floatArrayOf(h, s, v)
        return Color.HSVToColor(hsv)
    }

    /**
     * Uses the given saturation and value with the current hue.
     */
    fun getColor(xSelected: Float, ySelected: Float): Int {
        val hsv = floatArrayOf(selection * 360, xSelected, ySelected)
        return Color.HSVToColor(hsv)
    }

    fun getColorButton( x:Int,  y:Int) :Int{
        val sv_colors_store_in_button = getSVButton(x, y)
        return getColor(sv_colors_store_in_button[0], sv_colors_store_in_button[1])
    }

    // Saturation and value of the palette button at column x, row y
    fun getSVButton(x:Int, y:Int) :FloatArray{
        if (y == 0) {
            when (x) {
                0 -> return floatArrayOf(1.0f,1.0f)
                1 -> return floatArrayOf(0.75f,1.0f)
                2 -> return floatArrayOf(0.5f,1.0f)
                3 -> return floatArrayOf(0.25f,1.0f)
                4 -> return floatArrayOf(0.78f,0.78f)
                5 -> return floatArrayOf(0.45f,0.78f)
                6 -> return floatArrayOf(0.0f,1.0f)
                7 -> return floatArrayOf(0.0f,0.0f)
            }
        } else if (y == 1) {
            when (x) {
                0 -> return floatArrayOf(1.0f,0.75f)
                1 -> return floatArrayOf(1.0f,0.5f)
                2 -> return floatArrayOf(1.0f,0.25f)
                3 -> return floatArrayOf(0.78f,0.45f)
                4 -> return floatArrayOf(0.45f,0.45f)
                5 -> return floatArrayOf(0.0f,0.75f)
                6 -> return floatArrayOf(0.0f,0.5f)
                7 -> return floatArrayOf(0.0f,0.25f)
            }
        }
        // Any column or row outside the table falls back to saturation 0 and value 0, which is
        // black.
        return floatArrayOf(0.0f,0.0f)
    }

    override fun onDraw(canvas: Canvas) {
        var i = 0
        paint.style = Paint.Style.FILL
        // The strip is drawn as 100 hue slices between the two margins, where the markers and
        // touches map the hue.
        while (i < 100) {
            val x = i.toFloat()
            val teinte = x / 100.0f
            paint.color = getColor(teinte)
            canvas.drawRect(height_marge + x * (width - 2 * height_marge) / 100.0f, height_marge, height_marge + (x + 1) * (width - 2 * height_marge) / 100.0f, (height / 3) - height_marge, paint)
            i++
        }
        paint.color = Color.BLACK
        canvas.save()
        // Moves the markers to the selected hue; for example, with width 300, margin 20 and
        // selection 0.5, they sit at 20 + 0.5 × 260 = 150.
        canvas.translate(height_marge + selection * (width - 2 * height_marge), 0.0f)
        canvas.drawPath(path1, paint)
        canvas.drawPath(path2, paint)
        canvas.restore()

        var j = 0
        while (j < 8) {
            var k = 0
            while (k < 2) {
                val marge = 4
                // Column `j` spans `width / 8`, and row `k` spans one third of the height starting
                // at `height / 3`; each cell is inset 4 px.
                val rect = RectF((marge + width * j / 8).toFloat(), (marge + height / 3 + height * k / 3).toFloat(), (width * (j + 1) / 8 - marge).toFloat(), (height / 3 + height * (k + 1) / 3 - marge).toFloat())
                paint.style = Paint.Style.FILL
                paint.color = getColorButton( j, k)
                canvas.drawRoundRect(rect, 5.0f, 5.0f, paint)
                paint.style = Paint.Style.STROKE
                if (j == x_selected && k == y_selected) {
                    // The selected button is outlined thickly in the opposite hue, so a hue of 90°
                    // gives a 270° outline.
                    paint.color = HSVToColor((selection * 360 + 180) % 360, 1.0f, 1.0f)
                    paint.strokeWidth = 7.0f
                } else {
                    paint.color = Color.BLACK
                    paint.strokeWidth = 2.0f
                }
                canvas.drawRoundRect(rect, 5.0f, 5.0f, paint)
                k++
            }
            j++
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a press in the top third starts a hue drag; a press below it selects a
                // button.
                if (event.y < height / 3) {
                    change_teinte = true
                }
                if (change_teinte) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        change_teinte = false
                    }
                    // The touch x is mapped across the strip between the margins and clamped; with
                    // width 300 and margin 20, x = 150 gives 130 / 260 = 0.5.
                    selection = (event.x - height_marge) / (width - 2 * height_marge)
                    if (selection < 0.0f) selection = 0.0f
                    if (selection > 1.0f) selection = 1.0f

                    onColorChangeListener?.onColorChange(getColor())
                    invalidate()

                } else {
                    // This only fails when the height is 0 or less, so the row division below
                    // never divides by zero.
                    if (height > height / 3) {
                        // For example, with width 400 and height 300, a touch at (230, 250) gives
                        // column 230 × 8 / 400 = 4 and row (250 − 100) × 2 / 200 = 1.5, truncated
                        // to 1.
                        x_selected = ((event.x * 8) / width).toInt()
                        y_selected = ((event.y - height / 3) * 2 / ((height * 2) / 3)).toInt()
                        if (y_selected < 0) y_selected = 0
                        if (y_selected >= 2) y_selected = 1
                        if (x_selected < 0) x_selected = 0
                        if (x_selected >= 8) x_selected = 7

                        onColorChangeListener?.onColorChange(getColor())
                        invalidate()
                    }
                }

            }
            // A cancelled gesture ends a hue drag like ACTION_UP.
            MotionEvent.ACTION_CANCEL -> change_teinte = false
            // A hue drag keeps following the finger even outside the strip, with clamping holding
            // it in range; otherwise dragging over the grid moves the selection.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> if (change_teinte) {
                if (event.action == MotionEvent.ACTION_UP) {
                    change_teinte = false
                }
                selection = (event.x - height_marge) / (width - 2 * height_marge)
                if (selection < 0.0f) selection = 0.0f
                if (selection > 1.0f) selection = 1.0f

                onColorChangeListener?.onColorChange(getColor())
                invalidate()

            } else {
                if (height > height / 3) {
                    x_selected = ((event.x * 8) / width).toInt()
                    y_selected = ((event.y - height / 3) * 2 / ((height * 2) / 3)).toInt()
                    if (y_selected < 0) y_selected = 0
                    if (y_selected >= 2) y_selected = 1
                    if (x_selected < 0) x_selected = 0
                    if (x_selected >= 8) x_selected = 7

                    onColorChangeListener?.onColorChange(getColor())
                    invalidate()
                }
            }
        }
        // Every event is consumed, so the view keeps receiving the MOVE and UP events of each
        // gesture it gets.
        return true
    }
}
