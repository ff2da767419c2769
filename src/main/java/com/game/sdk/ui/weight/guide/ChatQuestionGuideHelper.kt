/*
 * Adds a tip TextView to root just above anchor, and the tip removes itself when tapped; nothing
 * is shown when root is not a ViewGroup.
 */
package com.game.sdk.ui.weight.guide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.game.sdk.util.DimensionUtil

/**
 * A one-time tip over the chat pointing at the question button; a tap closes it.
 */
class ChatQuestionGuideHelper(private val activity: Activity, private val root: View, private val anchor: View) {
    fun showGuideLayout() {
        val group = root as? ViewGroup ?: return
        val padding = DimensionUtil.dip2px(activity, 10)
        val guide = TextView(activity).apply {
            text = "点这里可以向群友提问哦"
            setTextColor(0xFFFFFFFF.toInt())
            setBackgroundColor(0xCC000000.toInt())
            setPadding(padding, padding, padding, padding)
            x = anchor.x
            // Lifts the tip 48 dp above the anchor, clamped at 0 so a y near the top never turns
            // negative.
            y = (anchor.y - DimensionUtil.dip2px(activity, 48)).coerceAtLeast(0f)
        }
        guide.setOnClickListener { group.removeView(guide) }
        group.addView(guide)
    }
}
