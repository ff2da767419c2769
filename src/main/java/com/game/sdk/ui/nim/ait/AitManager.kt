package com.game.sdk.ui.nim.ait

import com.game.sdk.ui.nim.chat.model.member.MemberInfo

/**
 * The @ mentions in the input text: each one's text and the position just after it, with the
 * member it names (null for everyone).
 */
object AitManager {
    class AitBean(var curPos: Int, var content: String)

    val aitMap = LinkedHashMap<AitBean, MemberInfo?>()

    /**
     * Drops the mentions whose text is no longer where it was, before a deletion changes the text.
     */
    fun updateAitIndex(s: CharSequence?) {
        val text = s?.toString() ?: ""
        val it = aitMap.keys.iterator()
        while (it.hasNext()) {
            val bean = it.next()
            val start = bean.curPos - bean.content.length
            if (start < 0 || !text.regionMatches(start, bean.content, 0, bean.content.length)) it.remove()
        }
    }
}
