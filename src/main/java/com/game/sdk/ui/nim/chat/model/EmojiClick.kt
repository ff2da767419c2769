package com.game.sdk.ui.nim.chat.model

import com.game.sdk.bean.EmojiBean

/**
 * Told which emoji of the panel was tapped.
 */
interface EmojiClick {
    fun onEmojiClick(bean: EmojiBean)
}
