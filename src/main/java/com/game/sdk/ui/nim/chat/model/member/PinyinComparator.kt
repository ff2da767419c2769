package com.game.sdk.ui.nim.chat.model.member

/**
 * Orders members by index letter, "#" last, then by name's pinyin, whatever the case of its letters.
 */
class PinyinComparator private constructor() : Comparator<MemberInfo> {
    companion object {
        private val instance = PinyinComparator()

        @JvmStatic
        fun getInstance(): PinyinComparator = instance
    }

    override fun compare(a: MemberInfo, b: MemberInfo): Int {
        val la = a.letter ?: "#"
        val lb = b.letter ?: "#"
        if (la != lb) {
            if (la == "#") return 1
            if (lb == "#") return -1
            return la.compareTo(lb)
        }
        return com.game.sdk.ui.nim.utils.PinyinHelper.toAllPinyin(a.nickOrName ?: "")
                .compareTo(com.game.sdk.ui.nim.utils.PinyinHelper.toAllPinyin(b.nickOrName ?: ""), ignoreCase = true)
    }
}
