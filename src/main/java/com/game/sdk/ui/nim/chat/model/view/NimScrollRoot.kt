package com.game.sdk.ui.nim.chat.model.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Scroller

/**
 * The chat page with the panel area below it; scrolling up shows the emoji or kit panel, smoothly
 * with scrollToTarget.
 */
class NimScrollRoot @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {
    private val scroller = Scroller(context)

    fun scrollToTarget(from: Int, to: Int, duration: Int) {
        scroller.startScroll(0, from, 0, to - from, duration)
        invalidate()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidate()
        }
    }
}
