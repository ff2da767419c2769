package com.game.sdk.ui.nim.chat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * The A-Z (and #) bar beside the member list; touching a letter reports it and shows it big in
 * the tip view.
 */
class NimLetterSideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String?)
    }

    companion object {
        val LETTERS = ('A'..'Z').map { it.toString() } + "#"
    }

    private var listener: OnTouchingLetterChangedListener? = null
    private var tipView: TextView? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    fun setTextView(tipView: TextView?) {
        this.tipView = tipView
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (height == 0) return
        val cell = height.toFloat() / LETTERS.size
        paint.textSize = cell * 0.8f
        LETTERS.forEachIndexed { i, letter ->
            canvas.drawText(letter, (width - paint.measureText(letter)) / 2, cell * (i + 1), paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            tipView?.visibility = GONE
            return true
        }
        val index = (event.y / height * LETTERS.size).toInt().coerceIn(0, LETTERS.size - 1)
        val letter = LETTERS[index]
        tipView?.text = letter
        tipView?.visibility = VISIBLE
        listener?.onTouchingLetterChanged(letter)
        return true
    }
}
