package com.game.sdk.ui.nim.utils

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/**
 * Pinyin of names with pinyin4j; characters that are not Chinese stay as they are.
 */
object PinyinHelper {
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
    }

    private fun pinyinOf(c: Char): String =
            net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull() ?: c.toString()

    /** "张三" gives "zhangsan". */
    @JvmStatic
    fun toAllPinyin(text: String?): String = text?.map { pinyinOf(it) }?.joinToString("") ?: ""

    /** The first letter of each character: "张三" gives "zs". */
    @JvmStatic
    fun toFirstPinyin(text: String?): String = text?.map { pinyinOf(it).first() }?.joinToString("") ?: ""
}
