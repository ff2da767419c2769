/*
 * Packs and parses custom chat message attachments as JSON: packData writes a type code under
 * "custom_type" plus an optional payload under "custom_data", and parse reads that shape back,
 * choosing an attachment class by type and letting it fill itself from the payload.
 */
package com.game.sdk.bean.chart

import android.text.TextUtils
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser
import org.json.JSONObject

/**
 * 自定义消息附件解析器
 */
class CustomAttachParser: MsgAttachmentParser {
    companion object{
        const val LINK_TYPE = 10    //链接消息

        //打包自定义消息
        fun packData(type: Int,data: JSONObject?): String{
            val obj = JSONObject()
            obj.put("custom_type",type)
            if(data != null){
                obj.put("custom_data",data)
            }
            return obj.toString()
        }
    }

    override fun parse(json: String?): MsgAttachment? {
        if(TextUtils.isEmpty(json)) return null

        var attachment: CustomAttachment? = null
        // Malformed JSON is caught and swallowed, so parse returns null instead of throwing.
        try {
            val obj = JSONObject(json!!)
            // optInt gives 0 when "custom_type" is absent, which matches no branch, so the result
            // stays null.
            val type = obj.optInt("custom_type")
            val dataObj = obj.optJSONObject("custom_data")

            when(type){
                LINK_TYPE ->{
                    attachment = LinkAttachment()
                }
            }

            attachment?.fromJson(dataObj)
        }catch (e: Exception){
        }

        return attachment
    }
}
