package com.game.sdk.bean

/**
 * An emoji of the panel: its image file in the emoji assets and its index; -1 is the delete key,
 * -2 an empty cell.
 */
class EmojiBean(var title: String, var index: Int)
