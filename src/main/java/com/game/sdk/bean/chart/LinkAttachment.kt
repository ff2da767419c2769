package com.game.sdk.bean.chart

import org.json.JSONObject

/**
 * A link message: its title and where it leads.
 */
class LinkAttachment : CustomAttachment(CustomAttachParser.LINK_TYPE) {
    var title: String? = null
    var link: String? = null

    override fun fromJson(data: JSONObject?) {
        title = data?.optString("title")
        link = data?.optString("link")
    }

    override fun packData(): JSONObject = JSONObject().put("title", title).put("link", link)
}
