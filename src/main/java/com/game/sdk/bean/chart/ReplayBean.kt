package com.game.sdk.bean.chart

/**
 * The message being replied to, sent along in the reply's "replay_message" extension.
 */
class ReplayBean {
    var id: String? = null
    var nickName: String? = null
    var txtContent: String? = null
    var imgContent: String? = null
    var imgDetailUrl: String? = null
    var linkUrl: String? = null

    fun haveReplay(): Boolean = !id.isNullOrEmpty()

    fun isText(): Boolean = imgContent.isNullOrEmpty()
}
