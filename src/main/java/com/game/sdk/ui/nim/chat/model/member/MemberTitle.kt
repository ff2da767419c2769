package com.game.sdk.ui.nim.chat.model.member

/**
 * A header row of the member list: its index letter and the text shown.
 */
class MemberTitle(var letter: String?) {
    var name: String? = letter
}
