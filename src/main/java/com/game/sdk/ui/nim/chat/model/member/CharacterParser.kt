package com.game.sdk.ui.nim.chat.model.member

/**
 * Turns member names into pinyin for sorting; see PinyinHelper.
 */
class CharacterParser private constructor() {
    companion object {
        private val instance = CharacterParser()

        @JvmStatic
        fun getInstance(): CharacterParser = instance
    }
}
