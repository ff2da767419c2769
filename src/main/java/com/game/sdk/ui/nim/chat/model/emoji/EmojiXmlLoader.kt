package com.game.sdk.ui.nim.chat.model.emoji

import android.content.Context
import org.xmlpull.v1.XmlPullParser
import android.util.Xml

/**
 * Reads the emoji list (assets emoji/emoji.xml): each image file of emoji/default and the text tag
 * it stands for in messages, such as "[微笑]".
 */
class EmojiXmlLoader private constructor() {
    companion object {
        val INSTANCE: EmojiXmlLoader by lazy { EmojiXmlLoader() }
    }

    /** Image file name to tag. */
    var tagArray: HashMap<String, String>? = null
        private set

    /** Tag to image file name. */
    val fileByTag = HashMap<String, String>()

    fun parse(context: Context, path: String) {
        if (tagArray != null) return
        val tags = HashMap<String, String>()
        context.assets.open(path).use { input ->
            val parser = Xml.newPullParser()
            parser.setInput(input, "UTF-8")
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Emoticon") {
                    val file = parser.getAttributeValue(null, "file")
                    val tag = parser.getAttributeValue(null, "tag")
                    tags[file] = tag
                    fileByTag[tag] = file
                }
            }
        }
        tagArray = tags
    }
}
