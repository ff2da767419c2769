package com.game.sdk.ui.nim.chat.model.emoji

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import com.game.sdk.util.DimensionUtil
import java.util.regex.Pattern

/**
 * Shows the emoji tags of a text ("[微笑]") as their images.
 */
object EmojiReplaceUtil {
    private val TAG_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,6}\\]")

    /** Replaces the tags within start..start+count of an edited text. */
    fun replaceEmoticons(context: Context, text: Spannable, start: Int, count: Int) {
        val end = (start + count).coerceAtMost(text.length)
        val matcher = TAG_PATTERN.matcher(text)
        while (matcher.find()) {
            if (matcher.start() >= start && matcher.end() <= end) span(context, text, matcher.group(), matcher.start(), matcher.end())
        }
    }

    /** Replaces every tag of a message text. */
    fun replaceEmoticonsForSession(context: Context, text: SpannableString): SpannableString {
        val matcher = TAG_PATTERN.matcher(text)
        while (matcher.find()) span(context, text, matcher.group(), matcher.start(), matcher.end())
        return text
    }

    private fun span(context: Context, text: Spannable, tag: String, start: Int, end: Int) {
        val file = EmojiXmlLoader.INSTANCE.also { it.parse(context, "emoji/emoji.xml") }.fileByTag[tag] ?: return
        val bitmap = context.assets.open("emoji/default/$file").use { BitmapFactory.decodeStream(it) } ?: return
        val size = DimensionUtil.dip2px(context, 20)
        val drawable = BitmapDrawable(context.resources, bitmap).apply { setBounds(0, 0, size, size) }
        text.setSpan(ImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
