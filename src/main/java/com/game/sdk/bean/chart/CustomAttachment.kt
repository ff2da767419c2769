package com.game.sdk.bean.chart

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import org.json.JSONObject

/**
 * An attachment of the SDK's own kind; it travels as {"custom_type", "custom_data"}.
 */
abstract class CustomAttachment(val type: Int) : MsgAttachment {
    abstract fun fromJson(data: JSONObject?)

    abstract fun packData(): JSONObject

    override fun toJson(send: Boolean): String = CustomAttachParser.packData(type, packData())
}
