/*
 * Draws a narrow strip at the right edge of the view that stands for a 366-day year, with month
 * separators and names, the range of list rows passed to setVisibleInterval and the current day,
 * and lets a touch on it scroll an attached ListView to the touched day. A touch widens the strip,
 * and lifting the finger narrows it again after a delay. The handler runs the width animation:
 * message 1 moves `width` one step toward `toWidth`, and message 0 starts the collapse. Call
 * setListView before touches are expected to scroll anything, and set `dao` before a touch in
 * favourites-only mode. Width, animation and range state survive recreation through SavedState.
 */
package com.zenvenix.fetes_a_souhaiter.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ListView

import androidx.core.content.res.ResourcesCompat

import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.modele.JourMois

class FastView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val color_selection: Int
    private var first = true

    // anim
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> setMaximiser(false)
                1 -> {
                    // t is the fraction of the 600 ms run that has elapsed, capped at 1. At 300
                    // ms, t = 0.5 and the accelerate-decelerate curve also gives 0.5, so going
                    // from 32 dp to 100 dp the strip is 66 dp wide.
                    var t = (System.currentTimeMillis() - debut_anim) / 600f
                    if (t > 1) {
                        t = 1f
                    }
                    width = fromWidth + (toWidth - fromWidth) * interpolator.getInterpolation(t)
                    invalidate()
                    if (t < 1) {
                        // The step reposts itself every 25 ms until the end is reached, which is
                        // about 24 steps for a full run.
                        sendEmptyMessageDelayed(1, 25)
                    }
                }
            }
        }
    }
    /**
     * This stays true from the first ACTION_MOVE until ACTION_UP or ACTION_CANCEL. While it is
     * true, an ACTION_DOWN left of the strip is still handled.
     */
    var isMove = false
        private set
    private var debut_anim: Long = 0
    /**
     * This is the strip's current drawn width in pixels, measured leftward from the right edge. It
     * is separate from View.getWidth(), which gives the right edge itself.
     */
    private var width = 0f
    private val width_max: Float
    private val width_min: Float
    private var maximiser = false
    private var fromWidth = 0f
    private var toWidth = 0f
    private val marge_text: Float
    private val text_size_mois: Float
    private val interpolator = AccelerateDecelerateInterpolator()

    // draw
    private val paint = Paint()
    private val color_text: Int
    private val color_background: Int
    private val color_today: Int
    private val color_separator: Int
    private val backDrawable: Drawable

    // select item
    lateinit var dao: DAO
    private var favori_only = false
    private var listView: ListView? = null
    /**
     * The list's first visible position at touch-down. It is restored when the finger slides off
     * the strip or the gesture is cancelled.
     */
    private var position_avant = 0
    /**
     * firstItem and countItem are list row indices, drawn through getYDay as the selection band.
     */
    private var firstItem = 0
    private var countItem = 0

    fun isMaximiser(): Boolean {
        return maximiser
    }

    /**
     * Any pending collapse is dropped on every call, even when the state does not change, so
     * calling setMaximiser(true) keeps the strip open.
     */
    fun setMaximiser(maximiser: Boolean) {
        // anim
        handler.removeMessages(0)
        // fromWidth is the current width, so reversing in mid-animation continues smoothly from
        // where it is. The same target lets a running animation go on.
        if (this.maximiser == maximiser) return
        // Removing a queued step before posting a new one keeps at most one step chain running.
        handler.removeMessages(1)
        this.maximiser = maximiser
        debut_anim = System.currentTimeMillis()
        fromWidth = width
        toWidth = if (maximiser) width_max else width_min
        handler.sendEmptyMessage(1)
    }

    /**
     * The collapse happens after `time` ms unless a setMaximiser call removes message 0 before
     * then.
     */
    fun hideDelayed(time: Int) {
        // anim
        handler.sendEmptyMessageDelayed(0, time.toLong())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // On the first layout, the strip starts fully wide with no animation and collapses after 3
        // s. Because `first` is restored from saved state, a recreated view does not repeat this.
        if (changed && first) {
            // anim
            handler.removeMessages(0)
            handler.removeMessages(1)
            width = width_max
            maximiser = true
            hideDelayed(3000)
            first = false
        }
    }

    fun setVisibleInterval(firstItem: Int, countItem: Int) {
        this.firstItem = firstItem
        this.countItem = countItem
        invalidate()
    }

    /**
     * The multiplication and division are done in Int before conversion, so the result is
     * truncated. With height 732, d = 31 gives 62, and d = 366 gives the full height.
     */
    fun getYDay(d: Int): Float {
        return (d * height / 366).toFloat()
    }

    /**
     * Layers are painted in order: background, visible-range band, today's band, then separators
     * and month names, so a later layer covers an earlier one where they overlap.
     */
    override fun onDraw(canvas: Canvas) {
        // couleur de fond
        backDrawable.setBounds((getWidth() - width).toInt(), 0, getWidth(), height)
        backDrawable.draw(canvas)

        // rectangle pour la selection
        paint.color = color_selection
        canvas.drawRect(
            getWidth() - width,
            getYDay(firstItem),
            getWidth().toFloat(),
            getYDay(firstItem + countItem),
            paint
        )

        // rectangle pour le jour courant (j is 1-based, the rows 0-based)
        paint.color = color_today
        val j = JourMois.today().j
        canvas.drawRect(
            getWidth() - width,
            getYDay(j - 1),
            getWidth().toFloat(),
            getYDay(j),
            paint
        )

        // draw seperator et mois
        paint.textSize = text_size_mois
        paint.typeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
        var y = 0f
        var m = 1
        do {
            paint.color = color_separator
            canvas.drawLine(
                getWidth() - width,
                y,
                getWidth().toFloat(),
                y,
                paint
            )
            paint.color = color_text
            val mois = JourMois.string_mois(m++)
            // xmois is the smaller of width − margin and text width + margin. When the strip is
            // wide, the name is right-aligned one margin from the edge. When it is narrow, the
            // name starts one margin inside the strip's left edge, and whatever passes the view's
            // edge is clipped.
            var xmois: Float = width - marge_text
            if (xmois > paint.measureText(mois) + marge_text) {
                xmois = paint.measureText(mois) + marge_text
            }
            // The baseline sits 15 days' height below the separator, roughly mid-month.
            canvas.drawText(
                mois,
                getWidth() - xmois,
                y + 15 * height / 366,
                paint
            )
            // m was already incremented, so m - 1 is the month just drawn.
            y += (JourMois.nbre_jour_mois(m - 1) * height / 366).toFloat()
        } while (m <= 12)
    }

    fun favori_only(favori_only: Boolean) {
        this.favori_only = favori_only
    }

    fun setSelection(y: Float) {
        // The touch y is mapped back to a 0-based day with truncation. With height 732, y = 100
        // gives day index 50.
        var j = (y * 366 / height).toInt()
        if (favori_only) {
            // la liste ne contient que les jours favoris
            var i = 0
            val joursfavoris = dao.joursFavoris!!
            // The scan stops at the first favourite not before the touched day, so it relies on
            // joursFavoris being in day order. Below the last favourite, the list keeps to its end.
            while (i < joursfavoris.size && joursfavoris[i].j - 1 < j) {
                i++
            }
            // In favourites mode, j becomes a position in the favourites list rather than a day
            // index.
            j = i
        }
        // If no ListView is attached, the touch only animates the strip.
        listView?.setSelection(j)
    }

    /**
     * Returning false for a down left of the strip passes the gesture on. Every other event is
     * consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // down sur la fastview seulement
                if (event.x < getWidth() - width && !isMove) return false
                listView?.let {
                    position_avant = it.firstVisiblePosition
                }
                setMaximiser(true)
                setSelection(event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                // down sur la fastview uniquement
                if (event.x >= getWidth() - width) {
                    // down sur la fastiew
                    setSelection(event.y)
                } else {
                    // Sliding left of the strip puts the list back where it was at touch-down, so
                    // leaving the strip undoes the scrub.
                    listView?.setSelection(position_avant)
                }
                isMove = true
            }
            MotionEvent.ACTION_UP -> {
                // down sur la fastview uniquement
                if (event.x >= getWidth() - width) {
                    setSelection(event.y)
                }
                isMove = false
                hideDelayed(1000)
            }
            MotionEvent.ACTION_CANCEL -> {
                listView?.setSelection(position_avant)
                isMove = false
                hideDelayed(1000)
            }
        }
        return true
    }

    init {
        val res = context.resources

        // draw
        color_text = ResourcesCompat.getColor(res, R.color.text_fastview, null)
        color_background =
            ResourcesCompat.getColor(res, R.color.background_fastview, null)
        color_today = ResourcesCompat.getColor(res, R.color.today_fastview, null)
        color_separator = ResourcesCompat.getColor(res, R.color.separator_fastview, null)
        color_selection = ResourcesCompat.getColor(res, R.color.selection_fastview, null)

        // anim
        val metrics = res.displayMetrics
        // Sizes are converted to pixels once: 100 dp wide, 32 dp narrow, 6 dp text margin and 16
        // sp month text.
        width_max = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            metrics
        )
        width_min = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            32f,
            metrics
        )
        marge_text = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            metrics
        )
        text_size_mois = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            16f,
            metrics
        )
        backDrawable = ResourcesCompat.getDrawable(res, R.drawable.bg_fast_view, null)!!
    }

    fun setListView(listView: ListView) {
        this.listView = listView
    }

    // SAVE INSTANCE STATE
    override fun onSaveInstanceState(): Parcelable {
        // The collapse is started before saving, so the saved maximiser is false and toWidth is
        // width_min.
        setMaximiser(false)
        val savedState = SavedState(super.onSaveInstanceState()!!)
        savedState.firstItem = firstItem
        savedState.countItem = countItem
        savedState.width = width
        savedState.fromWidth = fromWidth
        savedState.toWidth = toWidth
        savedState.debut_anim = debut_anim
        savedState.maximiser = maximiser
        savedState.first = first
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            firstItem = state.firstItem
            countItem = state.countItem
            width = state.width
            fromWidth = state.fromWidth
            toWidth = state.toWidth
            debut_anim = state.debut_anim
            maximiser = state.maximiser
            first = state.first
            // The restored animation resumes from the saved fromWidth and start time. If more than
            // 600 ms have passed since debut_anim, the first step computes t = 1 and jumps
            // straight to toWidth.
            handler.sendEmptyMessage(1)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Carries the view's range and animation fields across recreation. Each boolean is stored as a
     * byte, 1 or 0.
     */
    private class SavedState : View.BaseSavedState {
        var firstItem = 0
        var countItem = 0
        var width = 0f
        var fromWidth = 0f
        var toWidth = 0f
        var debut_anim: Long = 0 // anim
        var maximiser = false
        var first = false

        constructor(superState: Parcelable) : super(superState)

        /**
         * Fields must be read in exactly the order writeToParcel writes them, because the Parcel
         * has no field names.
         */
        constructor(`in`: Parcel) : super(`in`) {
            firstItem = `in`.readInt()
            countItem = `in`.readInt()
            width = `in`.readFloat()
            fromWidth = `in`.readFloat()
            toWidth = `in`.readFloat()
            debut_anim = `in`.readLong()
            maximiser = (`in`.readByte() > 0)
            first = (`in`.readByte() > 0)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(firstItem)
            out.writeInt(countItem)
            out.writeFloat(width)
            out.writeFloat(fromWidth)
            out.writeFloat(toWidth)
            out.writeLong(debut_anim)
            out.writeByte((if (maximiser) 1 else 0).toByte())
            out.writeByte((if (first) 1 else 0).toByte())
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(source: Parcel): SavedState {
                        return SavedState(source)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
