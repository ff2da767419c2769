package com.game.sdk.ui.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of label icons; on messages from the right side (layoutDirection RTL) it fills from the
 * right.
 */
class OrderDirectionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }
}
