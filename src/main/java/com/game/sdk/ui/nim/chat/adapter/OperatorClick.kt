package com.game.sdk.ui.nim.chat.adapter

import com.game.sdk.bean.QuickBarBean

/**
 * Told which quick bar entry was tapped.
 */
interface OperatorClick {
    fun quickBarClick(bean: QuickBarBean)
}
