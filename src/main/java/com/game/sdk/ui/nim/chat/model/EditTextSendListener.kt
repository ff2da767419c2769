package com.game.sdk.ui.nim.chat.model

/**
 * A sender of the input bar's text; the send result is reported against its model.
 */
interface EditTextSendListener {
    val model: ChartInputModel
}
